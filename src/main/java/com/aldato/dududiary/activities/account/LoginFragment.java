/*
 * Drives the login screen for mobile-and-password login and for QQ, WeChat or Weibo login through
 * a separate OAuth activity, both ending in a fetch of the current user's profiles. Before a login
 * starts, local data is cleared if the stored login type differs from the new one. Password login
 * reports through a status callback; OAuth data returns in onActivityResult, is repackaged into a
 * map and exchanged for a token. The profile fetch saves the session and opens the main screen
 * when a teacher profile exists, otherwise it offers a role change and fetches again. A progress
 * dialog is shown when a login starts and dismissed when a request fails.
 */
package com.aldato.dududiary.activities.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDStartOAuthActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDRequestOauthAccount;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录页面
 */
public class LoginFragment extends BaseSupportFragment {

    /**
     * Login types are saved through PreferenceStore and compared on the next login to detect a
     * change of login method; the KEY_ constants key both the OAuth map and the body sent to
     * getTokenByOauth.
     */
    public static final String LOGIN_TYPE_NORMAL = "login_type_normal";
    public static final String LOGIN_TYPE_THIRD_PARTY = "login_type_third_party";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_UNION_ID = "union_id";
    public static final String KEY_ACCESS_TOKEN="access_token";
    public static final String KEY_OAUTH_TYPE="oauth_type";
    /**
     * Login type saved when an app token arrives under request code 12.
     */
    private static final String LOGIN_TYPE_HXT = "login_type_hxt";

    @Bind(R.id.et_moblie)
    EditText mEtMoblie;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * The arguments bundle is empty; no parameters are passed to the fragment.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills the @Bind fields through the generated binder; onDestroyView unbinds them again.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mToolbar.setTitle("登录");
        mToolbar.setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);
        setupToolbar(mToolbar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so they no longer point at the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_login)
    void login(View view) {
        final String username = mEtMoblie.getText().toString();
        final String password = mEtPwd.getText().toString();
        // Hides the keyboard before validation so a toast is not covered by it.
        DDUtils.hideKeyboard(_mActivity);

        // The mobile text is trimmed only for this check, so spaces alone count as empty, but the
        // untrimmed text is sent; the password is not trimmed, so a password of spaces passes.
        if(TextUtils.isEmpty(username.trim())) {
            ToastUtils.showToast(_mActivity, R.string.not_empty_mobile);
            mEtMoblie.requestFocus();
        } else if(TextUtils.isEmpty(password)) {
            ToastUtils.showToast(_mActivity, R.string.not_empty_pwd);
            mEtPwd.requestFocus();
        } else {
            loginWithPassword(username,password);
        }
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.tv_btn_forget_pwd)
    void forgetPwd(View view) {
        start(ForgetPwdFragment.newInstance());
    }

    /**
     * 注册
     */
    @OnClick(R.id.tv_btn_register)
    void register(View view) {
        start(RegisterFragment.newInstance());
    }

    /**
     * QQ登录
     */
    @OnClick(R.id.img_btn_qq)
    public void onQQLogin() {
        startOAuthLogin(DDOauthAccount.AccountType.QQ);
    }

    /**
     * 微信登录
     */
    @OnClick(R.id.img_btn_wechat)
    public void onWechatLogin() {
        startOAuthLogin(DDOauthAccount.AccountType.WECHAT);
    }

    /**
     * 微博登录
     */
    @OnClick(R.id.img_btn_weibo)
    public void onWeiboLogin() {
        startOAuthLogin(DDOauthAccount.AccountType.WEIBO);
    }

    /**
     * 开始第三方登录
     */
    private void startOAuthLogin(DDOauthAccount.AccountType type) {
        // The dialog stays up while the OAuth activity runs and is dismissed later by
        // onActivityResult or the network callbacks.
        showProgressDialogById(R.string.logining);
        clearLocalDataOnLoginTypeChange(LOGIN_TYPE_THIRD_PARTY);
        Intent oauthIntent = new Intent(_mActivity, DDStartOAuthActivity.class);
        // onActivityResult reads the account type back under this key and parses it with valueOf,
        // so the value must match an enum constant name.
        oauthIntent.putExtra("extras_account_type", type.toString());
        // Request code 1000 routes the result to the first case of onActivityResult.
        startActivityForResult(oauthIntent, 1000);
    }

    /**
     * Builds the body for getTokenByOauth from the map; absent keys become null values. Only
     * WeChat requires and sends union_id, and a missing one throws before any request is made.
     */
    private void loginWithOAuth(final DDOauthAccount.AccountType accountType, Map<String, String> authData) {
        final String accessToken=authData.get(KEY_ACCESS_TOKEN);
        final String openId=authData.get(KEY_OPEN_ID);
        final String unionId=authData.get(KEY_UNION_ID);

        Map<String,String> data = new HashMap<>();
        data.put(KEY_OAUTH_TYPE, accountType.toString());
        data.put(KEY_ACCESS_TOKEN, accessToken);
        data.put(KEY_OPEN_ID, openId);
        
        if(accountType == DDOauthAccount.AccountType.WECHAT) {
            if(unionId == null) {
                throw new RuntimeException("Wechat must have unionId");
            }
            data.put(KEY_UNION_ID, unionId);
        }


        // A response without a token field still saves null as the access token and continues to
        // the profile fetch.
        DDApiClient.getService(_mActivity).getTokenByOauth(data, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                String token = null;
                if(jsonObject != null && jsonObject.has("token")) {
                    token = jsonObject.get("token").getAsString();
                }
                PreferenceStore.saveAccessToken(_mActivity, token);
                fetchUserProfiles(LOGIN_TYPE_THIRD_PARTY);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                error.printStackTrace();

                int errorCode=DDApiClient.getErrorCodeFromError(error);
                // Error code 41 opens the registration-info screen with the same OAuth
                // credentials, including a null union id for QQ or Weibo; any other code shows
                // only a toast.
                if (errorCode==41) {
                    DDRequestOauthAccount requestOauthAccount = new DDRequestOauthAccount();
                    requestOauthAccount.oauthType = accountType.toString();
                    requestOauthAccount.openId= openId;
                    requestOauthAccount.accessToken=accessToken;
                    requestOauthAccount.unionId = unionId;
                    start(RegisterInfoFragment.newInstanceWithOauth(requestOauthAccount));
                } else {
                    showToast("登录异常,请重试");
                }
            }
        });
    }

    /**
     * 处理密码登录
     */
    private void loginWithPassword(String username, String password) {
        showProgressDialogById(R.string.logining);
        // Must run before the request, so data of a different login type is gone before the new
        // session is saved.
        clearLocalDataOnLoginTypeChange(LOGIN_TYPE_NORMAL);

        // The callback hands over either an exception or the HTTP status code, and
        // handleLoginResponse decides the next step.
        DDApiClient.login(_mActivity, username, password).setCallback((e, statusCode) -> handleLoginResponse(e, statusCode));
    }

    /**
     * An exception means the request itself failed. Otherwise 200 continues to the profile fetch
     * with the dialog still shown, 401 means a wrong mobile number or password, and any other
     * status is shown as a server error.
     */
    void handleLoginResponse(Exception e, Integer statusCode) {
        if (null != e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToastById(R.string.server_error);
        } else {
            switch (statusCode) {
                case 200:
                    fetchUserProfiles(LOGIN_TYPE_NORMAL);
                    break;
                case 401:
                    dismissProgressDialog();
                    DDUtils.showToast(_mActivity, "用户名或者密码错误,请重试");
                    break;
                default:
                    dismissProgressDialog();
                    showToastById(R.string.server_error);
                    break;
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void fetchUserProfiles(final String loginType) {
        // Profiles, login type and the logged-in flag are saved only when some profile has role
        // "teacher". A failed, declined or empty result, or one that comes after the screen is
        // left, leaves them as they were.
        DDApiClient.getService(_mActivity).getCurrentUserProfile(new Callback<ArrayList<DDUserProfile>>() {
            @Override
            public void success(ArrayList<DDUserProfile> profileList, Response response) {
                // The progress dialog is also left as it is in this case.
                if (getActivity() == null) {
                    return;
                }
                // The first teacher profile found ends the loop, and the whole list is saved, not
                // just that profile; for example [parent, teacher] saves both and navigates.
                for(DDUserProfile profile : profileList) {
                    if(profile.role.equals("teacher")) {
                        DDUserProfile.saveUserProfiles(_mActivity, profileList);
                        PreferenceStore.saveLoginType(_mActivity, loginType);
                        PreferenceStore.setLoggedIn(_mActivity, true);

                        // The Crashlytics user id comes from the first profile in the list, which
                        // need not be the teacher profile.
                        if(profileList.get(0) != null && profileList.get(0).user != null) {
                            com.crashlytics.android.Crashlytics.setUserIdentifier(profileList.get(0).user.mobilePhone);
                        }

                        navigateToMain();
                        return;
                    }
                }

                // 没有老师身份时，提示自动注册为老师用户
                String currentRole = "teacher".equals("teacher") ? "家长" : "老师";
                String targetRole = "teacher".equals("teacher") ? "老师" : "家长";
                String tips = "您现在是"+currentRole +"用户,您需要自动注册为"+targetRole+"用户吗?";

                SpannableStringBuilder builder = new SpannableStringBuilder(tips);

                // indexOf finds each role word at the spot where it was inserted, since the fixed
                // text contains neither word; for example currentRole starts at index 4 after the
                // four leading characters, so its orange span covers 4 to 6.
                int currentRoleIndex = tips.indexOf(currentRole);
                int targetRoleIndex = tips.indexOf(targetRole);

                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ddorange)), currentRoleIndex, currentRoleIndex + currentRole.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ddorange)), targetRoleIndex, targetRoleIndex + targetRole.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Dismissed before the dialog opens, so the user can answer without the progress
                // dialog on top.
                dismissProgressDialog();
                new AlertDialog.Builder(_mActivity)
                        .setTitle("提示")
                        .setMessage(builder)
                        .setPositiveButton("确定注册", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A successful role change calls fetchUserProfiles again with the
                                // same login type, so a teacher profile in the new response
                                // completes the login.
                                showProgressDialog("自动注册中...");
                                if ("teacher".equals("teacher")) {
                                    DDApiClient.getService(_mActivity).parentBecomeTeacher(new Callback<DDUserProfile>() {
                                        @Override
                                        public void success(DDUserProfile ddUserProfile, Response response) {
                                            fetchUserProfiles(loginType);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            dismissProgressDialog();
                                            error.printStackTrace();
                                            DDUtils.showToast(_mActivity, "自动注册异常,请稍后重试!");
                                        }
                                    });
                                } else {
                                    DDApiClient.getService(_mActivity).teacherBecomeParent(new Callback<DDUserProfile>() {
                                        @Override
                                        public void success(DDUserProfile ddUserProfile, Response response) {
                                            fetchUserProfiles(loginType);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            dismissProgressDialog();
                                            error.printStackTrace();
                                            DDUtils.showToast(_mActivity, "自动注册异常,请稍后重试!");
                                        }
                                    });
                                }

                                // The dialog closes right after the request is sent, not when it
                                // completes; the progress dialog stays until a callback ends it.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing is saved, and the progress dialog is already gone, so
                                // the user stays on the login form.
                                dialog.cancel();
                            }
                        })
                        .show();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed profile fetch saves nothing, even though an access token may already be
                // stored.
                dismissProgressDialog();
                DDUtils.showToast(_mActivity, R.string.server_error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request is still pending when the fragment is destroyed.
        dismissProgressDialog();
    }

    /**
     * 切换登录账号时，清除本地数据
     */
    private void clearLocalDataOnLoginTypeChange(String loginType) {
        // With no stored type nothing is cleared, and only a different stored type triggers
        // clearLocalData; stored normal and new third party clears data, while stored third party
        // and new third party keeps it.
        String oldLoginType = PreferenceStore.getLoginType(_mActivity);
        if(oldLoginType != null) {
            if(!oldLoginType.equals(loginType)) {
                DDUtils.clearLocalData(_mActivity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1000:
                // A cancelled or failed OAuth activity only dismisses the dialog, without a
                // message.
                if(resultCode == Activity.RESULT_OK && intent != null) {
                    Bundle authBundle = intent.getBundleExtra("extras_oauth_bundle");
                    if(authBundle != null) {
                        String accountType = intent.getStringExtra("extras_account_type");
                        // valueOf throws when the extra is null or names no constant.
                        DDOauthAccount.AccountType type= DDOauthAccount.AccountType.valueOf(accountType);

                        Map<String, String> loginInfoMap = new HashMap<>();
                        // Each provider uses its own bundle keys: WeChat gives openid and unionid,
                        // QQ gives openid, and Weibo gives uid, which is sent as the open id;
                        // calling toString on a key that is not there throws a
                        // NullPointerException.
                        switch (type) {
                            case WECHAT:
                                loginInfoMap.put(KEY_OPEN_ID,authBundle.get("openid").toString());
                                loginInfoMap.put(KEY_ACCESS_TOKEN,authBundle.get("access_token").toString());
                                loginInfoMap.put(KEY_UNION_ID,authBundle.get("unionid").toString());
                                loginWithOAuth(DDOauthAccount.AccountType.WECHAT, loginInfoMap);
                                break;
                            case QQ:
                                loginInfoMap.put(KEY_ACCESS_TOKEN,authBundle.get("access_token").toString());
                                loginInfoMap.put(KEY_OPEN_ID,authBundle.get("openid").toString());
                                loginWithOAuth(DDOauthAccount.AccountType.QQ, loginInfoMap);
                                break;
                            case WEIBO:
                                loginInfoMap.put(KEY_OPEN_ID, authBundle.get("uid").toString());
                                loginInfoMap.put(KEY_ACCESS_TOKEN, authBundle.get("access_token").toString());
                                loginWithOAuth(DDOauthAccount.AccountType.WEIBO, loginInfoMap);
                                break;
                        }
                    } else {
                        dismissProgressDialog();
                        DDUtils.showToast(_mActivity, "第三方账户绑定失败,请稍后再试!");
                    }
                } else {
                    dismissProgressDialog();
                }
                break;
            // This result carries an app token directly, so no token exchange is needed; it is
            // saved and the profile fetch runs under the HXT login type, and a non-OK result is
            // ignored.
            case 12:
                if(resultCode == Activity.RESULT_OK && intent != null) {
                    String appToken = intent.getStringExtra("extras_key_app_token");
                    PreferenceStore.saveAccessToken(_mActivity, appToken);
                    showProgressDialogById(R.string.logining);
                    fetchUserProfiles(LOGIN_TYPE_HXT);
                }
                break;
        }
    }

    /**
     * 跳转到主页
     */
    private void navigateToMain() {
        // finish removes the login activity, so going back from the main screen does not return
        // here; the fade replaces the default transition.
        Intent intent = new Intent();
        intent.setClass(_mActivity, MainActivity.class);
        startActivity(intent);
        _mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        _mActivity.finish();
    }
}
