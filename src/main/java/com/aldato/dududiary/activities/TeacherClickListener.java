package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDUserProfile;

/**
 * Ties one DDUserProfile to a click that calls the activity's removeTeacher for that teacher.
 */
final class TeacherClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDUserProfile teacher;

    private TeacherClickListener(MyClassInfoActivity activity, DDUserProfile teacher) {
        this.activity = activity;
        this.teacher = teacher;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDUserProfile teacher) {
        return new TeacherClickListener(activity, teacher);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDUserProfile teacher) {
        return new TeacherClickListener(activity, teacher);
    }

    @Override
    public void onClick(View v) {
        // Uses removeTeacher, unlike TeacherDeleteClickListener, which calls removeTeacherClick.
        // Swapping the two would change which activity step runs.
        activity.removeTeacher(teacher, v);
    }
}
