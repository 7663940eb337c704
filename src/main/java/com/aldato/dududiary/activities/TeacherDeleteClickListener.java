package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDTeacher;

/**
 * Sends a delete click for the teacher fixed at creation back to its activity. Each teacher entry
 * needs its own instance.
 */
final class TeacherDeleteClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDTeacher teacher;

    private TeacherDeleteClickListener(MyClassInfoActivity activity, DDTeacher teacher) {
        this.activity = activity;
        this.teacher = teacher;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDTeacher teacher) {
        return new TeacherDeleteClickListener(activity, teacher);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDTeacher teacher) {
        return new TeacherDeleteClickListener(activity, teacher);
    }

    @Override
    public void onClick(View v) {
        MyClassInfoActivity.access$7000(activity, teacher, v);
    }
}
