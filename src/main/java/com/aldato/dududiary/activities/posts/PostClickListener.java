/*
 * Click listener bound through the static factory of to a PostActivity, a DDUser and a DDPost;
 * each click on the view it is attached to makes the activity unlike the stored post.
 */
package com.aldato.dududiary.activities.posts;

import android.view.View;

import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDUser;

final class PostClickListener implements View.OnClickListener {
    private final PostActivity activity;
    private final DDUser user;
    private final DDPost post;

    private PostClickListener(PostActivity activity, DDUser user, DDPost post) {
        this.activity = activity;
        this.user = user;
        this.post = post;
    }

    public static View.OnClickListener of(PostActivity activity, DDUser user, DDPost post) {
        return new PostClickListener(activity, user, post);
    }

    private static View.OnClickListener create(PostActivity activity, DDUser user, DDPost post) {
        return new PostClickListener(activity, user, post);
    }

    /**
     * The post reference is fixed when the listener is built, so every click on this view acts on
     * that same post object.
     */
    @Override
    public void onClick(View view) {
        // The post and the clicked view go to unlikePost.
        activity.unlikePost(post, view);
    }
}
