/*
 * Stateless single-instance listener that forwards a sign-out dialog click, with its dialog and
 * button index, to the account fragment's static handler.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class SignOutDialogListener implements DialogInterface.OnClickListener {
    private static final SignOutDialogListener INSTANCE = new SignOutDialogListener();

    private SignOutDialogListener() {
        // no-op
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserAccountFragment.onSignOutDialogClick(dialogInterface, i);
    }
}
