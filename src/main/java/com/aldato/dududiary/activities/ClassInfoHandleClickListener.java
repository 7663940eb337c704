/*
 * Provides a click handler tied to one ConfirmDialog. Callers outside the class get it only
 * through create, because the constructor is private.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Closes the dialog captured at creation on a click. No activity reference is held.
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
        // The view argument is unused; each click closes the dialog held in the field and does
        // nothing else.
        dialog.dismiss();
    }
}
