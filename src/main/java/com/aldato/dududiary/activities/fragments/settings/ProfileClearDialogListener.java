/*
 * Sends a profile dialog click, with its dialog and button index, to the profile fragment's static
 * cancel handler. It holds no state, so one instance is shared.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ProfileClearDialogListener implements DialogInterface.OnClickListener {
    private static final ProfileClearDialogListener INSTANCE = new ProfileClearDialogListener();

    private ProfileClearDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserProfileFragment.onDialogCancel(dialogInterface, i);
    }
}
