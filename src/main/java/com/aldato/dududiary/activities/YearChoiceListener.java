/*
 * Adapts ShowClassInfoActivity to ChoiceDialog's listener interface for the year dialog. It holds
 * the activity and forwards each chosen index to it.
 */
package com.aldato.dududiary.activities;

import com.aldato.dududiary.views.ChoiceDialog;

/**
 * Routes selections to onYearSelected. which is passed through unchanged, with no range
 * check here.
 */
final class YearChoiceListener implements ChoiceDialog.ChoiceListener {
    private final ShowClassInfoActivity activity;

    private YearChoiceListener(ShowClassInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener tied to the given activity.
     */
    public static ChoiceDialog.ChoiceListener create(ShowClassInfoActivity activity) {
        return new YearChoiceListener(activity);
    }

    private static ChoiceDialog.ChoiceListener newInstance(ShowClassInfoActivity activity) {
        return new YearChoiceListener(activity);
    }

    @Override
    public void onSelect(int which) {
        // Runs on each selection the dialog reports.
        activity.onYearSelected(which);
    }
}
