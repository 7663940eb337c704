package com.aldato.dududiary.activities.adapters;

import android.view.View;

/**
 * Holds no state, so one shared instance serves every add cell. Clicks go to the adapter's static
 * onAddTeacherClick.
 */
final class AddTeacherClickListener implements View.OnClickListener {
    private static final AddTeacherClickListener instance = new AddTeacherClickListener();

    private AddTeacherClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        TeachersAdapter.onAddTeacherClick(v);
    }
}
