package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Carries a teacher profile and the ConfirmDialog it was shown in. On click, both go to the
 * activity's dialTeacherMobile together with the clicked view.
 */
final class TeacherEditClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDUserProfile teacher;
    private final ConfirmDialog dialog;

    private TeacherEditClickListener(MyClassInfoActivity activity, DDUserProfile teacher, ConfirmDialog dialog) {
        this.activity = activity;
        this.teacher = teacher;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDUserProfile teacher, ConfirmDialog dialog) {
        return new TeacherEditClickListener(activity, teacher, dialog);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDUserProfile teacher,
            ConfirmDialog dialog) {
        return new TeacherEditClickListener(activity, teacher, dialog);
    }

    @Override
    public void onClick(View v) {
        // The dialog is passed to the activity rather than closed here, so any dismissing is up to
        // dialTeacherMobile. This is the mobile counterpart of TeacherViewClickListener.
        activity.dialTeacherMobile(teacher, dialog, v);
    }
}
