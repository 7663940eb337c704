/*
 * Gives a ConfirmDialog button a click handler. Callers outside the class can only get one through
 * create, because the constructor is private.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Closes the dialog captured at creation on a click. No activity reference is held.
 */
final class ClassInfoCloseClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    private ClassInfoCloseClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ConfirmDialog dialog) {
        return new ClassInfoCloseClickListener(dialog);
    }

    private static View.OnClickListener newListener(ConfirmDialog dialog) {
        return new ClassInfoCloseClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so one instance can sit on any button and every click only
        // dismisses the dialog.
        dialog.dismiss();
    }
}
