package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDStudent;

/**
 * Click listener bound to one DDStudent. Each click asks to remove that student from the class,
 * so create one instance per student.
 */
final class StudentClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDStudent student;

    private StudentClickListener(MyClassInfoActivity activity,
                                 DDStudent student) {
        this.activity = activity;
        this.student = student;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity,
                                              DDStudent student) {
        return new StudentClickListener(activity, student);
    }

    private static View.OnClickListener newInstance(MyClassInfoActivity activity,
                                                     DDStudent student) {
        return new StudentClickListener(activity, student);
    }

    @Override
    public void onClick(View v) {
        activity.confirmRemoveStudent(student);
    }
}
