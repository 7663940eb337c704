/*
 * Turns a dialog button click into a bind request. Each instance holds a fragment and an account
 * type, and onClick forwards both to the fragment's onBindConfirmed, along with the dialog and the
 * pressed button index.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.content.DialogInterface;

import com.aldato.dududiary.models.DDOauthAccount;

final class AccountTypeActionListener implements DialogInterface.OnClickListener {
    private final OauthAccountsManagementFragment accountsManagementFragment;
    private final DDOauthAccount.AccountType accountType;

    private AccountTypeActionListener(OauthAccountsManagementFragment accountsManagementFragment,
                                      DDOauthAccount.AccountType accountType) {
        this.accountsManagementFragment = accountsManagementFragment;
        this.accountType = accountType;
    }

    /**
     * Returns the listener typed as the plain interface. Each call builds a new instance tied to
     * the given fragment and account type.
     */
    public static DialogInterface.OnClickListener create(OauthAccountsManagementFragment accountsManagementFragment,
                                                         DDOauthAccount.AccountType accountType) {
        return new AccountTypeActionListener(accountsManagementFragment, accountType);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        accountsManagementFragment.onBindConfirmed(accountType, dialog, which);
    }
}
