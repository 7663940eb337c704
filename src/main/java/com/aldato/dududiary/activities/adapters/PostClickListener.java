/*
 * Click handler bound to one timeline post when it is made; each click calls the owning
 * TimelineAdapter's openImageDetail with that post and the clicked view.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import com.aldato.dududiary.models.DDPost;

final class PostClickListener implements View.OnClickListener {
    private final TimelineAdapter adapter;
    /**
     * Fixed for the listener's lifetime, so a reused view that shows another post needs a new
     * listener.
     */
    private final DDPost post;

    private PostClickListener(TimelineAdapter adapter, DDPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    public static View.OnClickListener create(TimelineAdapter adapter, DDPost post) {
        return new PostClickListener(adapter, post);
    }

    private static View.OnClickListener createFromAdapter(TimelineAdapter adapter, DDPost post) {
        return new PostClickListener(adapter, post);
    }

    @Override
    public void onClick(View v) {
        adapter.openImageDetail(post, v);
    }
}
