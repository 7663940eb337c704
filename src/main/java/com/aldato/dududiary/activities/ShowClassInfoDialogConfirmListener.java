package com.aldato.dududiary.activities;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance is used. The dialog and button go to the static
 * onDialogCancel.
 */
final class ShowClassInfoDialogConfirmListener implements DialogInterface.OnClickListener {
    private static final ShowClassInfoDialogConfirmListener instance = new ShowClassInfoDialogConfirmListener();

    private ShowClassInfoDialogConfirmListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShowClassInfoActivity.onDialogCancel(dialog, which);
    }
}
