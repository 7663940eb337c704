/*
 * Registration screen that collects a mobile number, a verification code and a password. Every
 * action first checks the mobile locally. The text-code and voice-call requests use Retrofit
 * callbacks, while the final step sends mobile and code to validateSignupToken as an Rx
 * Observable, extracts security_code from the reply and moves to RegisterInfoFragment. A
 * successful text-code request starts a shared 60-second countdown that locks the resend button;
 * the countdown is cancelled in onDestroyView, next to ButterKnife.unbind, which clears the bound
 * fields.
 */
package com.aldato.dududiary.activities.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterFragment extends BaseSupportFragment {
    @Bind(R.id.et_moblie)
    EditText mEtMoblie;
    @Bind(R.id.tv_btn_get_code)
    TextView mTvBtnGetCode;
    @Bind(R.id.et_verificatio_code)
    EditText mEtVerificatioCode;
    @Bind(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @Bind(R.id.tv_btn_voice_code)
    TextView mTvBtnVoiceCode;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_next)
    TextView mBtnNext;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;

    /**
     * Counts down 60000 ms in 1000 ms ticks; integer division shows whole seconds left, so 42500
     * ms displays 42 followed by the label text.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the full minute; onFinish is the
            // only place that enables it again.
            mTvBtnGetCode.setEnabled(false);
            mTvBtnGetCode.setText(millisUntilFinished / 1000 + "s后获取");
            mTvBtnGetCode.setTextColor(Color.parseColor("#DDDDDD"));
        }

        @Override
        public void onFinish() {
            mTvBtnGetCode.setText(R.string.resend_verification_code);
            mTvBtnGetCode.setEnabled(true);
            mTvBtnGetCode.setTextColor(Color.WHITE);
        }
    };

    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToolbar.setTitle("注册");
        // The toolbar is only available after onCreateView has bound it, which is why the action
        // bar is set up here instead of earlier.
        _mActivity.setSupportActionBar(mToolbar);
        _mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * No request is sent when getValidMobile returns null; it has already shown the error.
     */
    @OnClick(R.id.tv_btn_get_code)
    void getCode(View view) {
        final String mobile = getValidMobile();
        if (mobile != null) {
            requestVerificationCode(mobile);
        }
    }

    /**
     * Checks run in order (mobile, non-blank code, non-empty password, trimmed length 6 to 12),
     * and the first failure shows a toast and stops.
     */
    @OnClick(R.id.btn_next)
    void next(View view) {
        final String mobile = getValidMobile();
        if (mobile != null) {

            String code = mEtVerificatioCode.getText().toString();
            if (TextUtils.isEmpty(code.trim())) {
                ToastUtils.showError(_mActivity, "验证码不能为空");
                return;
            }

            String pwdStr = mEtPwd.getText().toString();
            if (TextUtils.isEmpty(pwdStr)) {
                ToastUtils.showError(_mActivity, "请设置密码");
                return;
            }
            // Length is measured on the trimmed text but the untrimmed pwdStr is sent, so " 123456
            // " passes with length 6 and keeps its spaces.
            if (pwdStr.trim().length() < 6) {
                ToastUtils.showError(_mActivity, "密码不能少于6位数");
                return;
            }
            if (pwdStr.trim().length() > 12) {
                ToastUtils.showError(_mActivity, "密码不能大于12位数");
                return;
            }

            register(mobile, code, pwdStr);
        }
    }

    @OnClick(R.id.tv_btn_voice_code)
    void getVoiceCode(View view) {
        final String mobile = getValidMobile();
        if (mobile != null) {
            requestVoiceCode(mobile);
        }
    }

    /**
     * Opens the terms page in DDWebViewActivity with URL, title and popup flag; the new screen
     * slides up while this one holds in place.
     */
    @OnClick(R.id.tv_user_agreement)
    void userAgreement(View view) {
        Intent intent = new Intent();
        intent.setClass(_mActivity, DDWebViewActivity.class);
        intent.putExtra("extras_key_web_url", "http://www.app.example/term_of_service");
        intent.putExtra("extras_key_title", getString(R.string.title_activity_term_of_service));
        intent.putExtra("extras_key_popup", true);
        startActivity(intent);
        _mActivity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    /**
     * observeOn moves both the success and error handlers to the main thread, and finallyDo
     * dismisses the dialog after either outcome. Any failure ends in showVerificationError,
     * including a reply without security_code, where getSecurityCode throws inside map.
     */
    private void register(String mobile, String code, String pwd) {
        showProgressDialog("注册中...");
        Observable<JsonObject> observable = DDApiClient.getService(_mActivity).validateSignupToken(mobile, code);
        addSubscription(observable.map(RegisterFragment::getSecurityCode)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(
                        securityCode -> goToRegisterInfo(mobile, securityCode, pwd),
                        this::showVerificationError));
    }


    static String getSecurityCode(JsonObject json) {
        return json.get("security_code").getAsString();
    }

    final  void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Arguments are reordered: newInstanceWithPhone receives mobile, password, then the security
     * code.
     */
    void goToRegisterInfo(String mobile, String code, String pwd) {
        start(RegisterInfoFragment.newInstanceWithPhone(mobile, pwd, code));
    }


    void showVerificationError(Throwable t) {
        t.printStackTrace();
        showToast("验证码不正确");
    }

    /**
     * Returns the untrimmed text when valid. Returns null after showing an error and focusing the
     * field when the trimmed text is empty or DDUtils.isValidMobile rejects it.
     */
    @Nullable
    private String getValidMobile() {
        final String mobile = mEtMoblie.getText().toString();
        if (TextUtils.isEmpty(mobile.trim())) {
            ToastUtils.showErrorRes(_mActivity, R.string.not_empty_mobile);
            mEtMoblie.requestFocus();
            return null;
        }
        if (!DDUtils.isValidMobile(mobile)) {
            ToastUtils.showError(_mActivity, "请输入正确的手机号");
            mEtMoblie.requestFocus();
            return null;
        }
        return mobile;
    }

    private void requestVerificationCode(String mobile) {
        showProcessingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mobile_phone", mobile);
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                dismissProgressDialog();
                // The reply can arrive after onDestroyView has unbound the views; the null check
                // keeps the countdown from starting on a destroyed screen.
                if (mTvBtnGetCode != null) {
                    countDownTimer.start();
                }
                ToastUtils.showInfo(_mActivity, "已发送验证码,请稍等");
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();

                // For HTTP 400 the service error code picks the message, and unknown codes fall to
                // the retry-later message; any other status gets the generic server error toast.
                if (DDApiClient.getHttpStatus(error) == 400) {
                    int errorCode = DDApiClient.getErrorCodeFromError(error);
                    switch (errorCode) {
                        case 51:
                            ToastUtils.showError(_mActivity, "该手机号码已注册，请直接登录");
                            break;
                        case 52:
                            DDUtils.showMessage(_mActivity, R.string.error_email_occupied);
                            break;
                        case 191:
                            DDUtils.showMessage(_mActivity, R.string.error_token_send_too_frequently);
                            break;
                        default:
                            DDUtils.showMessage(_mActivity, R.string.error_retry_later);
                    }
                } else {
                    showToastById(R.string.server_error);
                }
            }
        };
        DDApiClient.getService(_mActivity).createSignupToken(params, callback);
    }

    /**
     * The voice button is disabled before the request is sent, and neither callback enables it
     * again.
     */
    private void requestVoiceCode(String mobile) {
        showProcessingDialog();
        mTvBtnVoiceCode.setText("电话拨打中...请留意来电: 000-5550xxxx");
        mTvBtnVoiceCode.setTextColor(Color.parseColor("#DDDDDD"));
        mTvBtnVoiceCode.setEnabled(false);
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                dismissProgressDialog();
                // A non-200 status reaching success is still treated as a failed call and shows
                // the failure message.
                if (response.getStatus() == 200) {
                    if (mTvBtnVoiceCode != null) {
                        Snackbar.make(mTvBtnVoiceCode, "电话拨打中...请留意以下来电:\n000-5550xxxx", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    DDUtils.showMessageText(_mActivity,
                            getString(R.string.voice_verification_code_failed_message));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                showToastById(R.string.voice_verification_code_failed_message);
            }
        };

        DDApiClient.getService(_mActivity).requestSignupVoiceCode(mobile, callback);
    }

    /**
     * onTick and onFinish write to mTvBtnGetCode, which unbind has just set to null; cancelling
     * stops any further timer callbacks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        countDownTimer.cancel();
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the base class has handled the back press.
        DDUtils.hideKeyboard(_mActivity);
    }
}
