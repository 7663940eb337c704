package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Sends a click to MyClassInfoActivity's static handle-dialog handler. Only the dialog is
 * captured, so this holds no activity reference.
 */
final class ClassInfoHandleClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    private ClassInfoHandleClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ConfirmDialog dialog) {
        return new ClassInfoHandleClickListener(dialog);
    }

    private static View.OnClickListener newListener(ConfirmDialog dialog) {
        return new ClassInfoHandleClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        MyClassInfoActivity.onHandleDialogClick(dialog, v);
    }
}
