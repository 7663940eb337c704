/*
 * Shows and changes which third-party accounts of the QQ, WECHAT and WEIBO types are linked to the
 * current user. Each type's row shows BOUND_LABEL or UNBOUND_LABEL, depending on whether a stored
 * DDOauthAccount was found, and a tap opens a confirm dialog chosen by that label. Confirming
 * unbind calls the server and removes the stored account. Confirming bind starts
 * DDStartOAuthActivity for a result, and onActivityResult turns the returned bundle into request
 * params for bindAccount. The loading overlay is shown when a step starts and hidden by the
 * callback that ends it.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDStartOAuthActivity;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.DDPreferenceItem;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OauthAccountsManagementFragment extends Fragment {
    /**
     * Keys of the params map that onActivityResult builds for bindOauthAccount.
     */
    public static final String OPEN_ID_KEY = "open_id";
    public static final String UNION_ID_KEY = "union_id";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String TYPE_KEY = "type";

    private static final String TAG = "OauthAccountsManagement";

    /**
     * The row's displayed text also serves as its bound state: showAccountDialog compares the row
     * text with these labels to choose which dialog to open.
     */
    private static final String BOUND_LABEL = "已绑定";
    private static final String UNBOUND_LABEL = "未绑定";

    @Bind(R.id.qq_account) DDPreferenceItem mQQPref;
    @Bind(R.id.wechat_account) DDPreferenceItem mWechatPref;
    @Bind(R.id.weibo_account) DDPreferenceItem mWeiboPref;
    @Bind(R.id.cover_loading_view) View mLoadingView;

    /**
     * Non-null means a stored account of that type was found in onCreateView. unbindAccount's
     * success path sets the matching field back to null.
     */
    private DDOauthAccount qqAccount;
    private DDOauthAccount wechatAccount;
    private DDOauthAccount weiboAccount;

    /**
     * Read by unbindAccount to tell whether the user still has a login with password.
     */
    private DDUser user;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if there is no current profile, instead of failing later in a view
        // callback.
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        if (userProfile == null) {
            throw new RuntimeException(activity.toString() + " no current user profile");
        }
    }

    private DDUserProfile userProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_oauth_accounts_management, container, false);
        ButterKnife.bind(this, v);
        user = DDUserProfile.getCurrentUserProfile(getActivity()).user;

        // The stored accounts set the initial labels, so refreshBindingStates has to run after all
        // three loads.
        qqAccount = AppPreferences.getOauthAccount(getActivity(), DDOauthAccount.AccountType.QQ);
        wechatAccount = AppPreferences.getOauthAccount(getActivity(), DDOauthAccount.AccountType.WECHAT);
        weiboAccount = AppPreferences.getOauthAccount(getActivity(), DDOauthAccount.AccountType.WEIBO);

        refreshBindingStates();
        return v;
    }

    private void refreshBindingStates() {
        boolean qqAccountBound = qqAccount != null;
        updateAccountItem(DDOauthAccount.AccountType.QQ, qqAccountBound);
        boolean wechatAccountBound = wechatAccount != null;
        updateAccountItem(DDOauthAccount.AccountType.WECHAT, wechatAccountBound);
        boolean weiboAccountBound = weiboAccount != null;
        updateAccountItem(DDOauthAccount.AccountType.WEIBO, weiboAccountBound);
    }

    /**
     * Sets label and colour together: bound rows use the theme colour, unbound rows grey #666666.
     */
    private void updateAccountItem(DDOauthAccount.AccountType t, boolean bound) {
        DDPreferenceItem item = getPreferenceItem(t);
        item.setInformation(bound ? BOUND_LABEL : UNBOUND_LABEL);
        item.getInformationView().setTextColor(
                bound
                        ? DDUtils.getThemeColor()
                        : Color.parseColor("#666666")
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void updateTitle() {
        getActivity().setTitle("第三方账号管理");
    }

    private void unbindAccount(final DDOauthAccount.AccountType t) {
        // Unbinding is allowed only if another way to log in remains: a login with password, or
        // more than one stored OAuth account. For example, a user with no password and a single
        // stored account gets the cannot-unbind dialog instead.
        if (user.hasLoginAndPassword()
                || AppPreferences.getOauthAccounts(getActivity())
                          .size() > 1) {
            String openId = AppPreferences.getOauthOpenId(getActivity(), t);
            // activity is captured before the request, so the callbacks toast and write
            // preferences through this reference rather than calling getActivity() later.
            final FragmentActivity activity = getActivity();
            showLoading();
            DDApiClient.getService(getActivity()).unbindOauthAccount(t.toString(), openId, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    onUnbindSuccess(jsonObject, response);
                }

                public void onUnbindSuccess(JsonObject jsonObject, Response response) {
                    hideLoading();
                    // 解绑成功
                    AppPreferences.removeOauthAccount(activity, t);
                    switch (t) {
                        case QQ:
                            qqAccount = null;
                            break;
                        case WECHAT:
                            wechatAccount = null;
                            break;
                        case WEIBO:
                            weiboAccount = null;
                            break;
                    }
                    Toast.makeText(activity, "解绑成功!", Toast.LENGTH_LONG)
                         .show();
                    updateAccountItem(t, false);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();
                    // 解绑失败...
                    Toast.makeText(activity, "解绑失败!", Toast.LENGTH_LONG)
                         .show();
                    // On failure the row goes back to the bound label, because the account is
                    // still linked.
                    updateAccountItem(t, true);
                }

            });
        } else {
            // 最后一个绑定的账号了,无法解绑
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.oauth_unable_unbind)
                   .setMessage(R.string.oauth_unable_unbind_msg_only_account)
                   .setPositiveButton(android.R.string.ok, ManageDialogClickListener.getInstance());
            builder.show();
        }
    }

    /**
     * Stateless, so one instance is created on the first getInstance call and reused for every
     * dialog.
     */
    private static class ManageDialogClickListener implements DialogInterface.OnClickListener {
        private static ManageDialogClickListener sInstance;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissDialog(dialog, which);
        }

        public static ManageDialogClickListener getInstance() {
            if (sInstance == null) {
                sInstance = new ManageDialogClickListener();
            }
            return sInstance;
        }
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Used as the bind dialog's cancel button. It calls cancel() rather than dismiss(), so any
     * cancel listener on the dialog also fires.
     */
    private static class ManageDialogRetryListener implements DialogInterface.OnClickListener {
        private static ManageDialogRetryListener sInstance;

        public static ManageDialogRetryListener getInstance() {
            if (sInstance == null) {
                sInstance = new ManageDialogRetryListener();
            }
            return sInstance;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelDialogOnUnbind(dialog, which);
        }
    }

    @OnClick(R.id.qq_account)
    void editQQAccount() {
        showAccountDialog(DDOauthAccount.AccountType.QQ);
    }

    @OnClick(R.id.wechat_account)
    void editWechatAccount() {
        showAccountDialog(DDOauthAccount.AccountType.WECHAT);
    }

    @OnClick(R.id.weibo_account)
    void editWeiboAccount() {
        showAccountDialog(DDOauthAccount.AccountType.WEIBO);
    }

    /**
     * The choice depends on the row text: BOUND_LABEL opens the unbind confirmation, UNBOUND_LABEL
     * the bind one, and any other text opens nothing.
     */
    private void showAccountDialog(DDOauthAccount.AccountType t) {
        DDPreferenceItem item = getPreferenceItem(t);
        String accountName = t.getName(getActivity());
        if (item.getInformation()
                .equals(BOUND_LABEL)) {
            AlertDialog.Builder bindAlertDialog = new AlertDialog.Builder(getActivity());
            bindAlertDialog.setTitle(getString(R.string.oauth_unbind_account_title, accountName))
                           .setMessage(getString(R.string.oauth_unbind_account_msg, accountName))
                           .setPositiveButton(android.R.string.ok,
                                              AccountTypeDialogListener.create(this, t))
                           .setNegativeButton(android.R.string.cancel,
                                              ManageDialogCancelListener.getInstance())
                           .show();
        } else if (item.getInformation()
                .equals(UNBOUND_LABEL)) {

            AlertDialog.Builder bindAlertDialog = new AlertDialog.Builder(getActivity());
            bindAlertDialog.setTitle(getString(R.string.oauth_bind_account_title, accountName))
                           .setMessage(getString(R.string.oauth_bind_account_msg, accountName))
                           .setPositiveButton(android.R.string.ok,
                                              AccountTypeActionListener.create(this, t))
                           .setNegativeButton(android.R.string.cancel,
                                              ManageDialogRetryListener.getInstance())
                           .show();
        }
    }

    /**
     * Only the account type is used; dialog and which are passed through unused.
     */
    final void onUnbindConfirmed(DDOauthAccount.AccountType t, DialogInterface dialog, int which) {
        unbindAccount(t);
    }

    /**
     * Holds the fragment and type so this static listener can route the positive click to
     * onUnbindConfirmed. create takes its arguments in the opposite order from the constructor.
     */
    final static class AccountTypeDialogListener implements DialogInterface.OnClickListener {
        private DDOauthAccount.AccountType accountType;
        private OauthAccountsManagementFragment fragment;

        public AccountTypeDialogListener(DDOauthAccount.AccountType accountType,
                                         OauthAccountsManagementFragment f
        ) {
            this.accountType = accountType;
            this.fragment = f;
        }

        static AccountTypeDialogListener create(OauthAccountsManagementFragment f,
                                                DDOauthAccount.AccountType accountType
        ) {
            return new AccountTypeDialogListener(accountType, f);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.onUnbindConfirmed(accountType, dialog, which);
        }
    }

    /**
     * Same shape as AccountTypeDialogListener, but the positive click goes to onBindConfirmed.
     */
    final static class AccountTypeActionListener implements DialogInterface.OnClickListener {
        private DDOauthAccount.AccountType accountType;
        private OauthAccountsManagementFragment fragment;

        public AccountTypeActionListener(DDOauthAccount.AccountType accountType,
                                         OauthAccountsManagementFragment f
        ) {
            this.accountType = accountType;
            this.fragment = f;
        }

        static AccountTypeActionListener create(OauthAccountsManagementFragment f,
                                                DDOauthAccount.AccountType accountType
        ) {
            return new AccountTypeActionListener(accountType, f);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.onBindConfirmed(accountType, dialog, which);
        }
    }

    /**
     * The overlay shown here stays until onActivityResult or a bindAccount callback hides it. The
     * account type is passed as its enum name in extras_account_type, and request code 1000 is
     * what onActivityResult matches.
     */
    final void onBindConfirmed(DDOauthAccount.AccountType t, DialogInterface dialog, int which) {
        showLoading();
        Intent i = new Intent(getActivity(), DDStartOAuthActivity.class);
        i.putExtra("extras_account_type", t.toString());
        startActivityForResult(i, 1000);
    }

    static void cancelDialogOnBind(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    static void cancelDialogOnUnbind(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Cancel button of the unbind dialog; like ManageDialogRetryListener, it cancels rather than
     * dismisses.
     */
    private static class ManageDialogCancelListener implements DialogInterface.OnClickListener {
        private static ManageDialogCancelListener sInstance;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelDialogOnBind(dialog, which);
        }

        public static ManageDialogCancelListener getInstance() {
            if (sInstance == null) {
                sInstance = new ManageDialogCancelListener();
            }
            return sInstance;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // A cancelled result, or one without data, only hides the overlay.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle result = data.getBundleExtra("extras_oauth_bundle");
                    if (result != null && data != null) {
                        // The type is read back from the result intent, not remembered here.
                        // valueOf throws if the string is not an AccountType name.
                        String resultTypeString = data.getStringExtra("extras_account_type");
                        DDOauthAccount.AccountType resultType = DDOauthAccount.AccountType
                                .valueOf(resultTypeString);
                        // Each provider's bundle names its fields differently: WEIBO's uid becomes
                        // OPEN_ID_KEY, and only WECHAT adds UNION_ID_KEY. For example, a QQ result
                        // yields the keys type, access_token and open_id.
                        Map<String, String> params = new HashMap<>();
                        params.put(TYPE_KEY, resultTypeString);
                        switch (resultType) {
                            case QQ:
                                params.put(ACCESS_TOKEN_KEY, result.get("access_token")
                                                                   .toString());
                                params.put(OPEN_ID_KEY, result.get("openid")
                                                              .toString());
                                bindAccount(DDOauthAccount.AccountType.QQ, params);
                                break;
                            case WECHAT:
                                params.put(OPEN_ID_KEY, result.get("openid")
                                                              .toString());
                                params.put(ACCESS_TOKEN_KEY, result.get("access_token")
                                                                   .toString());
                                params.put(UNION_ID_KEY, result.get("unionid")
                                                               .toString());
                                bindAccount(DDOauthAccount.AccountType.WECHAT, params);
                                break;
                            case WEIBO:
                                params.put(OPEN_ID_KEY, result.get("uid")
                                                              .toString());
                                params.put(ACCESS_TOKEN_KEY, result.get("access_token")
                                                                   .toString());
                                bindAccount(DDOauthAccount.AccountType.WEIBO, params);
                                break;
                        }
                    } else {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
                break;
        }
    }

    /**
     * Maps each type to its row; the result is null only for an AccountType value outside these
     * three cases.
     */
    private DDPreferenceItem getPreferenceItem(DDOauthAccount.AccountType t) {
        DDPreferenceItem item = null;
        switch (t) {
            case QQ:
                item = mQQPref;
                break;
            case WECHAT:
                item = mWechatPref;
                break;
            case WEIBO:
                item = mWeiboPref;
                break;
        }
        return item;
    }

    private void bindAccount(final DDOauthAccount.AccountType accountType,
                             Map<String, String> params
    ) {
        // Captured once so both callbacks toast and write preferences through the same activity
        // reference.
        final FragmentActivity activity = getActivity();
        DDApiClient.getService(getActivity())
                   .bindOauthAccount(params, new Callback<DDOauthAccount>() {
                       @Override
                       public void success(DDOauthAccount ddOauthAccount, Response response) {
                           onBindSuccess(ddOauthAccount, response);
                       }

                       public void onBindSuccess(DDOauthAccount ddOauthAccount, Response response) {
                           hideLoading();
                           Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT)
                                .show();
                           // Success shows the bound label and saves the server's returned
                           // account, so later unbind checks count it.
                           updateAccountItem(accountType, true);
                           AppPreferences.saveOauthAccount(activity, ddOauthAccount);
                       }

                       @Override
                       public void failure(RetrofitError error) {
                           hideLoading();
                           // Codes 51 and 91 each get their own toast; other codes get none.
                           // Whatever the code, the stored account for the type is removed and the
                           // row is shown as unbound.
                           switch (DDApiClient.getErrorCodeFromError(error)) {
                               case 51:
                                   // 第三方账号已被其他账号绑定
                                   Toast.makeText(activity, "第三方账户已被其他账户绑定",
                                                  Toast.LENGTH_SHORT
                                   )
                                        .show();
                                   break;
                               case 91:
                                   Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT)
                                        .show();
                                   break;
                           }
                           AppPreferences.removeOauthAccount(activity, accountType);
                           updateAccountItem(accountType, false);
                       }
                   });
    }
}
