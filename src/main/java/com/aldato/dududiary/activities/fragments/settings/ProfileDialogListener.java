/*
 * Binds a profile fragment to a dialog, so that a button click calls that fragment's invalid-name
 * retry handler with the dialog and the button index.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ProfileDialogListener implements DialogInterface.OnClickListener {
    private final SettingsUserProfileFragment fragment;

    private ProfileDialogListener(SettingsUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(SettingsUserProfileFragment fragment) {
        return new ProfileDialogListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.onNameInvalidRetry(dialogInterface, i);
    }
}
