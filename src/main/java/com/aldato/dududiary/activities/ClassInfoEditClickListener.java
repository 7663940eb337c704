package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Sends a click to MyClassInfoActivity's static edit-dialog handler, with the dialog captured at
 * creation and the clicked view.
 */
final class ClassInfoEditClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    private ClassInfoEditClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ConfirmDialog dialog) {
        return new ClassInfoEditClickListener(dialog);
    }

    private static View.OnClickListener newListener(ConfirmDialog dialog) {
        return new ClassInfoEditClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        MyClassInfoActivity.onEditDialogClick(dialog, v);
    }
}
