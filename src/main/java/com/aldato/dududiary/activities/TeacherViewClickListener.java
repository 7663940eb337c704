package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Carries a teacher profile and its ConfirmDialog. On click, both go to the activity's
 * dialTeacherPhone along with the clicked view.
 */
final class TeacherViewClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDUserProfile teacher;
    private final ConfirmDialog dialog;

    private TeacherViewClickListener(MyClassInfoActivity activity, DDUserProfile teacher, ConfirmDialog dialog) {
        this.activity = activity;
        this.teacher = teacher;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDUserProfile teacher, ConfirmDialog dialog) {
        return new TeacherViewClickListener(activity, teacher, dialog);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDUserProfile teacher,
            ConfirmDialog dialog) {
        return new TeacherViewClickListener(activity, teacher, dialog);
    }

    @Override
    public void onClick(View v) {
        // Calls dialTeacherPhone where TeacherEditClickListener calls dialTeacherMobile. The
        // dialog is handed over and not dismissed by this listener.
        activity.dialTeacherPhone(teacher, dialog, v);
    }
}
