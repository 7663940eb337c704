/*
 * Stateless shared listener that holds no fragment instance. Its single instance passes each
 * click, with the dialog and button index, to the static
 * OauthAccountsManagementFragment.dismissDialog.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.content.DialogInterface;

final class ManageDialogClickListener implements DialogInterface.OnClickListener {
    private static final ManageDialogClickListener INSTANCE = new ManageDialogClickListener();

    private ManageDialogClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OauthAccountsManagementFragment.dismissDialog(dialog, which);
    }
}
