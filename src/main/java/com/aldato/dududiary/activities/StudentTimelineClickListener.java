package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDStudent;

/**
 * Binds one DDStudent to a click handler. A click opens that student's timeline through the
 * activity.
 */
final class StudentTimelineClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDStudent student;

    private StudentTimelineClickListener(MyClassInfoActivity activity, DDStudent student) {
        this.activity = activity;
        this.student = student;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDStudent student) {
        return new StudentTimelineClickListener(activity, student);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDStudent student) {
        return new StudentTimelineClickListener(activity, student);
    }

    @Override
    public void onClick(View v) {
        // The student captured at creation is passed, not one read from the clicked view. A list
        // therefore needs one listener per student.
        activity.openStudentTimeline(student, v);
    }
}
