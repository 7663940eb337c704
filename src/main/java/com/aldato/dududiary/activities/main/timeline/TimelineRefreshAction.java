/*
 * Wraps the fragment's stopRefreshing as a zero-argument Rx action. It takes no value, so it can
 * hang on hooks that carry none.
 */
package com.aldato.dududiary.activities.main.timeline;

final class TimelineRefreshAction implements rx.functions.Action0 {
    private final TimelineContentFragment fragment;

    private TimelineRefreshAction(TimelineContentFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action0 create(TimelineContentFragment fragment) {
        return new TimelineRefreshAction(fragment);
    }

    private static rx.functions.Action0 newInstance(TimelineContentFragment fragment) {
        return new TimelineRefreshAction(fragment);
    }

    @Override
    public void call() {
        this.fragment.stopRefreshing();
    }
}
