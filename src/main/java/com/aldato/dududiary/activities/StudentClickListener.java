package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDStudent;

/**
 * Click listener bound to one DDStudent. Each click calls onStudentClick with that student and the
 * clicked view, so create one instance per student.
 */
final class StudentClickListener implements View.OnClickListener {
    private final MyClassInfoActivity$6 activity;
    private final DDStudent student;

    private StudentClickListener(MyClassInfoActivity$6 activity,
                                 DDStudent student) {
        this.activity = activity;
        this.student = student;
    }

    public static View.OnClickListener create(MyClassInfoActivity$6 activity,
                                              DDStudent student) {
        return new StudentClickListener(activity, student);
    }

    private static View.OnClickListener newInstance(MyClassInfoActivity$6 activity,
                                                     DDStudent student) {
        return new StudentClickListener(activity, student);
    }

    @Override
    public void onClick(View v) {
        activity.onStudentClick(student, v);
    }
}
