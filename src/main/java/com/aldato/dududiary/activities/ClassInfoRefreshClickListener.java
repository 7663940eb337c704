/*
 * Forwards a click to MyClassInfoActivity.leaveClassAsParent with the clicked view. The activity
 * reference is fixed when create builds the listener.
 */
package com.aldato.dududiary.activities;

import android.view.View;

final class ClassInfoRefreshClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;

    private ClassInfoRefreshClickListener(MyClassInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity) {
        return new ClassInfoRefreshClickListener(activity);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity) {
        return new ClassInfoRefreshClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The parent variant of leaving, as opposed to leaveClassAsStudent, is the only action
        // this listener performs.
        activity.leaveClassAsParent(v);
    }
}
