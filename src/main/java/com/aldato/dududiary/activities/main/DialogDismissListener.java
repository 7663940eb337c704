package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog. Clicks just cancel the dialog.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    private static final DialogDismissListener instance = new DialogDismissListener();

    private DialogDismissListener() {

    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
