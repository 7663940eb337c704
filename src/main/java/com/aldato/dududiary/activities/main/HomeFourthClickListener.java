package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Same pattern as the timeline listener: the clicked view goes to HomeFragment.openTasks.
 */
final class HomeFourthClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    private HomeFourthClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new HomeFourthClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new HomeFourthClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.openTasks(view);
    }
}
