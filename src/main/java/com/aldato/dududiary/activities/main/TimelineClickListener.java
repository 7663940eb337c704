/*
 * View click handler that passes the clicked view to TimelineFragment.postEvent.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

final class TimelineClickListener implements View.OnClickListener {
    private final TimelineFragment fragment;

    private TimelineClickListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final TimelineFragment fragment) {
        return new TimelineClickListener(fragment);
    }

    private static View.OnClickListener createShared(final TimelineFragment fragment) {
        return new TimelineClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        // Each click calls postEvent once, with the view that was clicked.
        fragment.postEvent(view);
    }
}
