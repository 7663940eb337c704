package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDStudent;

/**
 * Same shape as StudentClickListener but opens the student's timeline. Keep the two apart so
 * detail clicks and plain clicks reach different handlers for the same student.
 */
final class StudentDetailClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDStudent student;

    private StudentDetailClickListener(MyClassInfoActivity activity,
                                       DDStudent student) {
        this.activity = activity;
        this.student = student;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity,
                                              DDStudent student) {
        return new StudentDetailClickListener(activity, student);
    }

    private static View.OnClickListener newInstance(MyClassInfoActivity activity,
                                                     DDStudent student) {
        return new StudentDetailClickListener(activity, student);
    }

    @Override
    public void onClick(View v) {
        activity.openStudentTimeline(student, v);
    }
}
