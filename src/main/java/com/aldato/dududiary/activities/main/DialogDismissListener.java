package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog. Clicks just forward the dialog and
 * button index to cancelDialog.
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
        HomeFragment.PostActionListener.cancelDialog(dialog, which);
    }
}
