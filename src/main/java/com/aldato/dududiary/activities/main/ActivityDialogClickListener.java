package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Forwards any button press to onUpdateLater with the dialog and button index. It does not check
 * which button was pressed.
 */
final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity$3 mainActivity;

    private ActivityDialogClickListener(final MainActivity$3 mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static DialogInterface.OnClickListener create(final MainActivity$3 mainActivity) {
        return new ActivityDialogClickListener(mainActivity);
    }

    private static DialogInterface.OnClickListener createShared(final MainActivity$3 mainActivity) {
        return new ActivityDialogClickListener(mainActivity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        mainActivity.onUpdateLater(dialog, which);
    }
}
