/*
 * Adapts ShowClassInfoActivity to ChoiceDialog's listener interface for the grade dialog. It holds
 * the activity and forwards each chosen index to it.
 */
package com.aldato.dududiary.activities;

import com.aldato.dududiary.views.ChoiceDialog;

/**
 * Routes selections to onGradeSelected. which is passed through unchanged, with no range
 * check here.
 */
final class GradeChoiceListener implements ChoiceDialog.ChoiceListener {
    private final ShowClassInfoActivity activity;

    private GradeChoiceListener(ShowClassInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener tied to the given activity.
     */
    public static ChoiceDialog.ChoiceListener create(ShowClassInfoActivity activity) {
        return new GradeChoiceListener(activity);
    }

    private static ChoiceDialog.ChoiceListener newInstance(ShowClassInfoActivity activity) {
        return new GradeChoiceListener(activity);
    }

    @Override
    public void onSelect(int which) {
        // Runs on each selection the dialog reports.
        activity.onGradeSelected(which);
    }
}
