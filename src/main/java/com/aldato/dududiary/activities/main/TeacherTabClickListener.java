package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Selects the teacher tab on a click. It only relays the click, so the tab behavior lives in
 * HomeFragment.
 */
final class TeacherTabClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    private TeacherTabClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new TeacherTabClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new TeacherTabClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.selectTab(false);
    }
}
