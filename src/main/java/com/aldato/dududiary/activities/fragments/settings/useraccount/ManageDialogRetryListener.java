/*
 * Stateless singleton listener with no fragment reference. It routes each dialog click, with the
 * dialog and button index, to the static OauthAccountsManagementFragment.cancelDialogOnUnbind.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.content.DialogInterface;

final class ManageDialogRetryListener implements DialogInterface.OnClickListener {
    private static final ManageDialogRetryListener INSTANCE = new ManageDialogRetryListener();

    private ManageDialogRetryListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OauthAccountsManagementFragment.cancelDialogOnUnbind(dialog, which);
    }
}
