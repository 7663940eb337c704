/*
 * Passes a dialog button click to the show class info activity's onClassNameConfirmed. The
 * activity gets both the InputDialog captured at creation and the DialogInterface that fired the
 * click, plus the button id, so it has the input dialog's own type and not just the generic
 * interface.
 */
package com.aldato.dududiary.activities;

import android.content.DialogInterface;

import com.aldato.dududiary.views.InputDialog;

final class ShowClassInfoDialogClickListener implements DialogInterface.OnClickListener {
    private final ShowClassInfoActivity activity;
    private final InputDialog dialog;

    private ShowClassInfoDialogClickListener(ShowClassInfoActivity activity,
                                             InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(ShowClassInfoActivity activity,
                                                         InputDialog dialog) {
        return new ShowClassInfoDialogClickListener(activity, dialog);
    }

    private static DialogInterface.OnClickListener newInstance(ShowClassInfoActivity activity,
                                                                InputDialog dialog) {
        return new ShowClassInfoDialogClickListener(activity, dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the captured InputDialog. The bare name is the parameter, which shadows
        // the field.
        activity.onClassNameConfirmed(this.dialog, dialog, which);
    }
}
