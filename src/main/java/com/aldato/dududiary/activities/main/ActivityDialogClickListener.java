package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Forwards any button press to onUpdateNow with the dialog and button index. It does not check
 * which button was pressed.
 */
final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final ForceUpdateCallback mainActivity;

    private ActivityDialogClickListener(final ForceUpdateCallback mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static DialogInterface.OnClickListener create(final ForceUpdateCallback mainActivity) {
        return new ActivityDialogClickListener(mainActivity);
    }

    private static DialogInterface.OnClickListener createShared(final ForceUpdateCallback mainActivity) {
        return new ActivityDialogClickListener(mainActivity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        mainActivity.onUpdateNow(dialog, which);
    }
}
