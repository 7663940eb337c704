/*
 * Failure counterpart of the posts action. The reset and loadMore flags captured at creation
 * travel with the Throwable to handleRequestError, so the fragment knows which kind of request
 * failed.
 */
package com.aldato.dududiary.activities.main.timeline;

final class TimelinePostsErrorAction implements rx.functions.Action1 {
    private final TimelineContentFragment fragment;
    private final boolean loadMore;
    private final boolean reset;

    /**
     * Same parameter order as the success action: reset, then loadMore.
     */
    private TimelinePostsErrorAction(TimelineContentFragment fragment, boolean reset, boolean loadMore) {
        this.fragment = fragment;
        this.reset = reset;
        this.loadMore = loadMore;
    }

    public static rx.functions.Action1 create(TimelineContentFragment fragment, boolean reset, boolean loadMore) {
        return new TimelinePostsErrorAction(fragment, reset, loadMore);
    }

    private static rx.functions.Action1 newInstance(TimelineContentFragment fragment, boolean reset, boolean loadMore) {
        return new TimelinePostsErrorAction(fragment, reset, loadMore);
    }

    @Override
    public void call(Object p1) {
        this.fragment.handleRequestError(this.reset, this.loadMore, (Throwable) p1);
    }
}
