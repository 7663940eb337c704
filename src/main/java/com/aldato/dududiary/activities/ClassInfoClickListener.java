/*
 * Forwards a click to MyClassInfoActivity.leaveClassAsStudent, passing the clicked view along. The
 * activity is captured once, when create builds the listener.
 */
package com.aldato.dududiary.activities;

import android.view.View;

final class ClassInfoClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;

    private ClassInfoClickListener(MyClassInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity) {
        return new ClassInfoClickListener(activity);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity) {
        return new ClassInfoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Every click leads to the same call, whichever view it came from.
        activity.leaveClassAsStudent(v);
    }
}
