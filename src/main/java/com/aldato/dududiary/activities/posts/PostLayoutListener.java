/*
 * Global layout listener bound to a PostActivity through the static factory of; each global layout
 * pass of the view tree forwards to PostActivity.access$6200 with the bound activity.
 */
package com.aldato.dududiary.activities.posts;

import android.view.ViewTreeObserver;

final class PostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PostActivity activity;

    private PostLayoutListener(PostActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener of(PostActivity activity) {
        return new PostLayoutListener(activity);
    }

    private static ViewTreeObserver.OnGlobalLayoutListener create(PostActivity activity) {
        return new PostLayoutListener(activity);
    }

    /**
     * Android calls this on every layout pass while the listener stays registered, so the
     * forwarded call can run many times.
     */
    @Override
    public void onGlobalLayout() {
        PostActivity.access$6200(activity);
    }
}
