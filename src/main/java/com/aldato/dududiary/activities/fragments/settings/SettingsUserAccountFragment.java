package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.models.DDOauthAccount;

/**
 * The account settings as their dialogs' listeners use them: the account type that a dialog
 * acts on goes to the host (a UserAccountListener) as the changed settings; the clear, forget
 * and sign-out dialogs close.
 */
public class SettingsUserAccountFragment extends BaseFragment {

    public interface UserAccountListener {
        void onAccountSettingsChanged(UserAccountSettings settings);

        String getPageTitle();
    }

    /**
     * What changed: the account type acted on.
     */
    public static class UserAccountSettings {
        public DDOauthAccount.AccountType accountType;
    }

    void onAccountTypeActionClick(DDOauthAccount.AccountType accountType, DialogInterface dialog, int which) {
        notifyChanged(accountType);
    }

    void onAccountTypeDialogClick(DDOauthAccount.AccountType accountType, DialogInterface dialog, int which) {
        notifyChanged(accountType);
    }

    private void notifyChanged(DDOauthAccount.AccountType accountType) {
        UserAccountSettings settings = new UserAccountSettings();
        settings.accountType = accountType;
        ((UserAccountListener) getActivity()).onAccountSettingsChanged(settings);
    }

    static void onClearAccountDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onForgetAccountDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onSignOutDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
