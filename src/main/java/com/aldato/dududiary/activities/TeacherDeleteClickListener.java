package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDUserProfile;

/**
 * Ties one teacher profile to a click that calls the activity's removeTeacherClick with that
 * teacher and the clicked view.
 */
final class TeacherDeleteClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDUserProfile teacher;

    private TeacherDeleteClickListener(MyClassInfoActivity activity, DDUserProfile teacher) {
        this.activity = activity;
        this.teacher = teacher;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDUserProfile teacher) {
        return new TeacherDeleteClickListener(activity, teacher);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDUserProfile teacher) {
        return new TeacherDeleteClickListener(activity, teacher);
    }

    @Override
    public void onClick(View v) {
        // Uses removeTeacherClick, not removeTeacher as TeacherClickListener does. Each listener
        // instance serves exactly one teacher.
        activity.removeTeacherClick(teacher, v);
    }
}
