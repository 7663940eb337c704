package com.aldato.dududiary.activities;

import android.view.View;

/**
 * Forwards clicks to onBackPressedDefault. Unlike ShowClassInfoClickListener, it needs the activity
 * instance, so it cannot be shared.
 */
final class ShowClassInfoActionClickListener implements View.OnClickListener {
    private final ShowClassInfoActivity activity;

    private ShowClassInfoActionClickListener(ShowClassInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ShowClassInfoActivity activity) {
        return new ShowClassInfoActionClickListener(activity);
    }

    private static View.OnClickListener newInstance(ShowClassInfoActivity activity) {
        return new ShowClassInfoActionClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressedDefault();
    }
}
