package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDStudent;

/**
 * Same shape as StudentClickListener but routes to onStudentDetailClick. Keep the two apart so
 * detail clicks and plain clicks reach different handlers for the same student.
 */
final class StudentDetailClickListener implements View.OnClickListener {
    private final MyClassInfoActivity$6 activity;
    private final DDStudent student;

    private StudentDetailClickListener(MyClassInfoActivity$6 activity,
                                       DDStudent student) {
        this.activity = activity;
        this.student = student;
    }

    public static View.OnClickListener create(MyClassInfoActivity$6 activity,
                                              DDStudent student) {
        return new StudentDetailClickListener(activity, student);
    }

    private static View.OnClickListener newInstance(MyClassInfoActivity$6 activity,
                                                     DDStudent student) {
        return new StudentDetailClickListener(activity, student);
    }

    @Override
    public void onClick(View v) {
        activity.onStudentDetailClick(student, v);
    }
}
