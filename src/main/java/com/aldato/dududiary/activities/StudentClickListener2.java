package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDStudent;

/**
 * Binds one student to the click. Each student row needs its own instance, because the student is
 * fixed when the listener is created.
 */
final class StudentClickListener2 implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDStudent student;

    private StudentClickListener2(MyClassInfoActivity activity, DDStudent student) {
        this.activity = activity;
        this.student = student;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDStudent student) {
        return new StudentClickListener2(activity, student);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDStudent student) {
        return new StudentClickListener2(activity, student);
    }

    @Override
    public void onClick(View v) {
        activity.openStudentTimeline(student, v);
    }
}
