/*
 * Turns a dialog button click into an unbind request. Each instance captures a fragment and an
 * account type, and onClick passes them to the fragment's onUnbindConfirmed, along with the dialog
 * and the button index.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.content.DialogInterface;

import com.aldato.dududiary.models.DDOauthAccount;

final class AccountTypeDialogListener implements DialogInterface.OnClickListener {
    private final OauthAccountsManagementFragment accountsManagementFragment;
    private final DDOauthAccount.AccountType accountType;

    private AccountTypeDialogListener(OauthAccountsManagementFragment accountsManagementFragment,
                                     DDOauthAccount.AccountType accountType) {
        this.accountsManagementFragment = accountsManagementFragment;
        this.accountType = accountType;
    }

    /**
     * Builds a fresh instance on every call, so listeners for different account types keep their
     * own type.
     */
    public static DialogInterface.OnClickListener create(OauthAccountsManagementFragment accountsManagementFragment,
                                                         DDOauthAccount.AccountType accountType) {
        return new AccountTypeDialogListener(accountsManagementFragment, accountType);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        accountsManagementFragment.onUnbindConfirmed(accountType, dialog, which);
    }
}
