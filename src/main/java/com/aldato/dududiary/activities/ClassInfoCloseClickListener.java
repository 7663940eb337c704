package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Sends a click to MyClassInfoActivity's static close-dialog handler. Only the dialog is captured;
 * no activity reference is held.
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
        MyClassInfoActivity.onCloseDialogClick(dialog, v);
    }
}
