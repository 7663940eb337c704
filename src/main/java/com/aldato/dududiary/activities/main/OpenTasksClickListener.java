/*
 * View click handler that holds a HomeFragment and gives each click to it.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Same pattern as the timeline listener: the clicked view goes to HomeFragment.openTasks.
 */
final class OpenTasksClickListener implements View.OnClickListener {
    /**
     * Strong reference, so the fragment stays reachable while this listener is registered on a
     * view.
     */
    private final HomeFragment fragment;

    private OpenTasksClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new OpenTasksClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new OpenTasksClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.openTasks(view);
    }
}
