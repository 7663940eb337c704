/*
 * Turns a dialog button click into a call on the account fragment. It carries the account type
 * fixed when the dialog was built, so the fragment knows which account the action applies to.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

import com.aldato.dududiary.models.DDOauthAccount;

final class AccountTypeActionListener implements DialogInterface.OnClickListener {
    private final DDOauthAccount.AccountType accountType;
    private final SettingsUserAccountFragment fragment;

    private AccountTypeActionListener(SettingsUserAccountFragment fragment, DDOauthAccount.AccountType accountType) {
        this.fragment = fragment;
        this.accountType = accountType;
    }

    public static DialogInterface.OnClickListener create(SettingsUserAccountFragment fragment, DDOauthAccount.AccountType accountType) {
        return new AccountTypeActionListener(fragment, accountType);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the clicked button index are passed on unchanged.
        fragment.onAccountTypeActionClick(accountType, dialogInterface, i);
    }
}
