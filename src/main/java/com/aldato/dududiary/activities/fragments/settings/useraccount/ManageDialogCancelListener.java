/*
 * Stateless shared listener. Its single instance forwards any dialog button click, with the dialog
 * and button index, to the static OauthAccountsManagementFragment.cancelDialogOnBind.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.content.DialogInterface;

final class ManageDialogCancelListener implements DialogInterface.OnClickListener {
    private static final ManageDialogCancelListener INSTANCE = new ManageDialogCancelListener();

    private ManageDialogCancelListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OauthAccountsManagementFragment.cancelDialogOnBind(dialog, which);
    }
}
