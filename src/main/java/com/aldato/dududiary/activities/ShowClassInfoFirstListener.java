package com.aldato.dududiary.activities;

import com.aldato.dududiary.views.ChoiceDialog;

/**
 * Routes selections to onGradeSelected. which is passed through unchanged, with no range
 * check here.
 */
final class ShowClassInfoFirstListener implements ChoiceDialog.ChoiceListener {
    private final ShowClassInfoActivity activity;

    private ShowClassInfoFirstListener(ShowClassInfoActivity activity) {
        this.activity = activity;
    }

    public static ChoiceDialog.ChoiceListener create(ShowClassInfoActivity activity) {
        return new ShowClassInfoFirstListener(activity);
    }

    private static ChoiceDialog.ChoiceListener newInstance(ShowClassInfoActivity activity) {
        return new ShowClassInfoFirstListener(activity);
    }

    @Override
    public void onSelect(int which) {
        activity.onGradeSelected(which);
    }
}
