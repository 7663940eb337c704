package com.aldato.dududiary.activities;

import android.view.View;

/**
 * Holds no state, so one shared instance serves every view.
 */
final class ShowClassInfoClickListener implements View.OnClickListener {
    private static final ShowClassInfoClickListener instance = new ShowClassInfoClickListener();

    private ShowClassInfoClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        // The exit dialog's cancel button: nothing to do, the dialog closes itself.
    }
}
