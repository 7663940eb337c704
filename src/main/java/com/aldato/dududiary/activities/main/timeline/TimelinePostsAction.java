/*
 * Delivers a posts response to the timeline fragment with two flags captured when the action was
 * built. This lets one request's handler tell whether that request was a reset and whether it was
 * loading more.
 */
package com.aldato.dududiary.activities.main.timeline;

import com.aldato.dududiary.network.models.DDPosts;

final class TimelinePostsAction implements rx.functions.Action1 {
    private final TimelineContentFragment fragment;
    private final boolean loadMore;
    private final boolean reset;

    /**
     * Parameters run reset then loadMore, the reverse of the field order. Callers must follow this
     * list.
     */
    private TimelinePostsAction(TimelineContentFragment fragment, boolean reset, boolean loadMore) {
        this.fragment = fragment;
        this.reset = reset;
        this.loadMore = loadMore;
    }

    public static rx.functions.Action1 create(TimelineContentFragment fragment, boolean reset, boolean loadMore) {
        return new TimelinePostsAction(fragment, reset, loadMore);
    }

    private static rx.functions.Action1 newInstance(TimelineContentFragment fragment, boolean reset, boolean loadMore) {
        return new TimelinePostsAction(fragment, reset, loadMore);
    }

    @Override
    public void call(Object p1) {
        this.fragment.handlePostsResult(this.reset, this.loadMore, (DDPosts) p1);
    }
}
