/*
 * Shared, stateless click listener that passes the dialog and button index to the profile
 * fragment's static ignoreDialogClick handler. It can be reused by any profile dialog button wired
 * to that handler.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ProfileResetDialogListener implements DialogInterface.OnClickListener {
    private static final ProfileResetDialogListener INSTANCE = new ProfileResetDialogListener();

    private ProfileResetDialogListener() {
        // no-op
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserProfileFragment.ignoreDialogClick(dialogInterface, i);
    }
}
