/*
 * Routes a forget-account dialog click, with its dialog and button index, to the account
 * fragment's static handler.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ForgetAccountDialogListener implements DialogInterface.OnClickListener {
    /**
     * Stateless, so a single instance is created once and returned by getInstance.
     */
    private static final ForgetAccountDialogListener INSTANCE = new ForgetAccountDialogListener();

    private ForgetAccountDialogListener() {
        // no-op
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserAccountFragment.onForgetAccountDialogClick(dialogInterface, i);
    }
}
