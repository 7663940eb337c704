/*
 * Stateless dialog button handler that gives the dialog and the pressed button index to the static
 * ForceUpdateCallback.dismissDialog.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Built once when the class loads. The listener has no fields, so this one instance can serve
     * every dialog.
     */
    private static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    private DismissDialogClickListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ForceUpdateCallback.dismissDialog(dialog, which);
    }
}
