/*
 * Holds one shared click listener with no state that closes the dialog it is attached to by
 * handing it to SelectSchoolActivity.dismissAlert, so a single instance can serve any number of
 * alerts.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.DialogInterface;

final class DismissDialogClickListener implements
        android.content.DialogInterface.OnClickListener {
    private static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    private DismissDialogClickListener() {
    }

    public static android.content.DialogInterface.OnClickListener getInstance(){
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelectSchoolActivity.dismissAlert(dialog, which);
    }
}
