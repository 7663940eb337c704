package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDUserProfile;

/**
 * Holds a teacher profile and, on click, asks MyClassInfoActivity to open that teacher's timeline.
 */
final class TeacherActionClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDUserProfile teacher;

    private TeacherActionClickListener(MyClassInfoActivity activity, DDUserProfile teacher) {
        this.activity = activity;
        this.teacher = teacher;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity, DDUserProfile teacher) {
        return new TeacherActionClickListener(activity, teacher);
    }

    private static View.OnClickListener newListener(MyClassInfoActivity activity, DDUserProfile teacher) {
        return new TeacherActionClickListener(activity, teacher);
    }

    @Override
    public void onClick(View v) {
        // The teacher is fixed per instance, so each teacher row needs its own listener. The
        // clicked view is passed along as well.
        activity.openTeacherTimeline(teacher, v);
    }
}
