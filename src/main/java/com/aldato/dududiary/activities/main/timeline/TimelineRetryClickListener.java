/*
 * Routes the load view's retry callback to the fragment it was built with. The clicked View is
 * passed through unchanged, so each listener is tied to the one fragment given to create.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class TimelineRetryClickListener implements LoadDataView.OnRetryListener {
    private final TimelineContentFragment fragment;

    private TimelineRetryClickListener(TimelineContentFragment fragment) {
        this.fragment = fragment;
    }

    public static LoadDataView.OnRetryListener create(TimelineContentFragment fragment) {
        return new TimelineRetryClickListener(fragment);
    }

    private static LoadDataView.OnRetryListener newInstance(TimelineContentFragment fragment) {
        return new TimelineRetryClickListener(fragment);
    }

    @Override
    public void onRetry(View p1) {
        // The same reload as the load view's own retry.
        this.fragment.onRetryClicked(p1);
    }
}
