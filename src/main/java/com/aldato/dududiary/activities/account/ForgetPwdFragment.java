/*
 * Runs the forgot-password screen: the user enters a mobile number, asks for a verification code
 * by SMS or voice call, then submits the code with a new password. Both code requests pass
 * getValidMobile first. On success, each disables both code buttons and starts the shared
 * 60-second countDownTimer, whose finish re-enables them. next checks code and password locally,
 * then resetPassword has the server verify the code before changing the password, and saves it in
 * PreferenceStore only when no error message comes back. Views are bound in onCreateView and
 * released in onDestroyView, which also stops the timer and the voice subscription.
 */
package com.aldato.dududiary.activities.account;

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
import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPwdFragment extends BaseSupportFragment {
    @Bind(R.id.et_moblie)
    EditText mEtMoblie;
    @Bind(R.id.tv_btn_get_code)
    TextView mTvBtnGetCode;
    @Bind(R.id.et_verificatio_code)
    EditText mEtVerificatioCode;
    @Bind(R.id.tv_btn_voice_code)
    TextView mTvBtnVoiceCode;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_next)
    TextView mBtnNext;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;

    /**
     * Holds the running voice-code request so onDestroyView can unsubscribe it. It stays null
     * until the first voice request starts.
     */
    private Subscription mVoiceSubscription;

    public static ForgetPwdFragment newInstance() {
        // Attaches an empty arguments bundle, so every instance starts out the same.
        Bundle args = new Bundle();

        ForgetPwdFragment fragment = new ForgetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login_forget, container, false);
        // Binding here fills the @Bind fields before onActivityCreated reads mToolbar.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToolbar.setTitle("忘记密码");
        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar, so
        // these two lines must keep this order.
        _mActivity.setSupportActionBar(mToolbar);
        _mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //<editor-fold desc="发送验证码">
    @OnClick(R.id.tv_btn_get_code)
    void getCode(View v) {
        // A null result means getValidMobile has already shown a toast and focused the field, so
        // the click simply ends.
        String mobile = getValidMobile();
        if (mobile != null) {
            requestSmsCode(mobile);
        }
    }
    //</editor-fold>

    //<editor-fold desc="确定">
    @OnClick(R.id.btn_next)
    void next(View v) {
        String mobile = getValidMobile();
        if (mobile == null) {
            return;
        }

        // 获取验证码
        String code = mEtVerificatioCode.getText().toString();
        // The code is only checked for being blank after trimming; whether it is correct is left
        // to the server.
        if (TextUtils.isEmpty(code.trim())) {
            ToastUtils.showText(_mActivity, "验证码不能为空");
            return;
        }

        // 密码
        String password = mEtPwd.getText().toString();
        // Emptiness is tested on the raw text but the length limits on the trimmed text. Six
        // spaces pass the first check and then fail with the too-short message. "abc1234" has a
        // trimmed length of 7 and is accepted.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showText(_mActivity, "请设置新密码");
            return;
        } else if (password.trim().length() < 6) {
            ToastUtils.showText(_mActivity, "密码不能少于6位数");
            return;
        } else if (password.trim().length() > 12) {
            ToastUtils.showText(_mActivity, "密码不能大于12位数");
            return;
        }

        // The untrimmed password is what resetPassword sends and what it later stores.
        resetPassword(mobile, code, password);
    }
    //</editor-fold>

    //<editor-fold desc="发送语音验证码">
    @OnClick(R.id.tv_btn_voice_code)
    void getVoiceCode(View v) {
        String mobile = getValidMobile();
        if (mobile != null) {
            requestVoiceCode(mobile);
        }
    }
    //</editor-fold>

    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Only the SMS button's label counts down, even after a voice request. Integer
            // division floors, so millisUntilFinished 58999 shows 58.
            mTvBtnGetCode.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            // After 60 s both buttons are enabled and their labels reset, which also replaces the
            // text the voice path wrote.
            setCodeButtonsEnabled(true);
        }
    };

    //<editor-fold desc="修改密码">
    private void resetPassword(String moblie, final String code, final String psd) {
        // The progress dialog opened here is dismissed on every branch below: after the second
        // request, when the match reports errors, or when the first request fails.
        showProgressDialog("重置中...");
        // 验证验证码
        DDApiClient.matchPhoneToken(getActivity(), moblie, code)
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null) {
                            // JsonObject.get returns null for an absent key. Any "errors" member,
                            // whatever its value, therefore skips the password change and shows
                            // the server_error toast.
                            if (result.get("errors") == null) {
                                // 改密码
                                DDApiClient.resetPassword(getActivity(), psd, psd, code)
                                        .setCallback(new FutureCallback<JsonObject>() {
                                            @Override
                                            public void onCompleted(Exception e, JsonObject result) {
                                                // The second request sends the new password twice
                                                // together with the code. The dialog closes before
                                                // either outcome is handled.
                                                dismissProgressDialog();
                                                if (e == null) {

                                                    // onPasswordChanged decides between the success
                                                    // toast with navigation back and the failure
                                                    // message.
                                                    ForgetPwdFragment.this.onPasswordChanged(result);

                                                    // getErrorMessage is evaluated again on the same
                                                    // result. The password is therefore saved locally
                                                    // exactly when onPasswordChanged reported success.
                                                    if (TextUtils.isEmpty(DDApiClient.getErrorMessage(getActivity(), result))) {
                                                        PreferenceStore.savePassword(getActivity(), psd);
                                                    }

                                                } else {
                                                    e.printStackTrace();
                                                    showToastById(R.string.server_error_unknown);
                                                }
                                            }
                                        });
                            } else {
                                dismissProgressDialog();
                                showToastById(R.string.server_error);
                            }
                        } else {
                            // An exception from the match request means no answer was read, so
                            // only the generic unknown-error toast follows.
                            e.printStackTrace();
                            ForgetPwdFragment.this.dismissProgressDialog();
                            showToastById(R.string.server_error_unknown);
                        }
                    }
                });
    }

    /**
     * 修改密码完成
     */
    protected void onPasswordChanged(JsonObject result) {
        // handle errors in web response
        if (TextUtils.isEmpty(DDApiClient.getErrorMessage(getActivity(), result))) {
            // An empty message from getErrorMessage counts as success. The user is asked to log in
            // again, and onBackPressed leaves this screen.
            ToastUtils.showText(_mActivity, "密码更改成功,请重新登录");
            _mActivity.onBackPressed();
        } else {
            DDUtils.showErrorText(_mActivity, "更改密码失败");
        }
    }
    //</editor-fold>

    //<editor-fold desc="检查手机号">
    @Nullable
    private String getValidMobile() {
        // Returns the raw text when it is valid, or null after a toast explaining why it was
        // rejected. The blank check trims, but isMobileNumber sees the untrimmed text.
        String mobile = null;
        String mobileText = mEtMoblie.getText().toString();
        if (TextUtils.isEmpty(mobileText.trim())) {
            ToastUtils.showTextRes(_mActivity, R.string.not_empty_mobile);
            mEtMoblie.requestFocus();
        } else if (!DDUtils.isMobileNumber(mobileText)) {
            ToastUtils.showText(_mActivity, "请输入正确的手机号");
            mEtMoblie.requestFocus();
        } else {
            mobile = mobileText;
        }
        return mobile;
    }
    //</editor-fold>

    //<editor-fold desc="短信验证码">
    private void requestSmsCode(String moblie) {
        // Uses the callback form of the service's resetPassword call with only mobile_phone.
        // Nothing here cancels the request, so the reply can arrive after the view is destroyed.
        showProcessingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("mobile_phone", moblie);
        DDApiClient.getService(getActivity()).resetPassword(params, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                dismissProgressDialog();

                // ButterKnife.unbind in onDestroyView sets mTvBtnGetCode to null. This check skips
                // the button update and timer start when the reply comes after that.
                if (mTvBtnGetCode != null) {
                    setCodeButtonsEnabled(false);

                    countDownTimer.start();
                }

                ToastUtils.showNotice(_mActivity, "已发送验证码,请稍等");
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                int statusCode = DDApiClient.getHttpStatus(error);
                // Status 400 is split by the server's error code: 191 gets the sent-too-frequently
                // text and any other code gets the network-error text. 404 means the number has no
                // account, and every other status gets the unknown-error text.
                switch (statusCode) {
                    case 400:
                        switch (DDApiClient.getErrorCodeFromError(error)) {
                            case 191:
                                DDUtils.showErrorRes(_mActivity, R.string.error_token_send_too_frequently);
                                break;
                            default:
                                DDUtils.showErrorRes(_mActivity, R.string.error_network_error);
                                break;
                        }
                        break;
                    case 404:
                        DDUtils.showErrorRes(_mActivity, R.string.error_phone_not_registered);
                        break;
                    default:
                        DDUtils.showErrorRes(_mActivity, R.string.server_error_unknown);
                        break;
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="语音验证码">
    private void requestVoiceCode(String moblie) {
        showProcessingDialog();

        DDUtils.closeSoftInput(getActivity());

        Map<String, String> params = new HashMap<>();
        params.put("mobile_phone", moblie);
        // observeOn moves both handlers onto the main thread, because they touch views. The
        // subscription is kept so onDestroyView can stop delivery once the views are unbound.
        mVoiceSubscription = DDApiClient.getService(_mActivity).requestResetPasswordVoice(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        dismissProgressDialog();

                        Snackbar.make(mTvBtnVoiceCode, "电话拨打中...请留意以下来电:\n010-5550xxxx", Snackbar.LENGTH_LONG).show();

                        setCodeButtonsEnabled(false);
                        // This label stays until onFinish of the shared timer restores the voice
                        // button text.
                        mTvBtnVoiceCode.setText("电话拨打中...请留意来电: 010-5550xxxx");

                        countDownTimer.start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        // Only a RetrofitError carries a server error code; any other throwable
                        // gets the generic failure text.
                        if (!(throwable instanceof RetrofitError)) {
                            DDUtils.showErrorText(_mActivity, getString(R.string.voice_verification_code_failed_message));
                            return;
                        }
                        RetrofitError error = (RetrofitError) throwable;
                        int statusCode = DDApiClient.getHttpStatus(error);
                        int errorCode = DDApiClient.getErrorCodeFromError(error);

                        // The server error code alone picks the message: 21 shows an invalid phone
                        // format, 41 an unregistered number, and anything else the generic
                        // failure.
                        switch (errorCode) {
                            case 21:
                                DDUtils.showErrorText(_mActivity, getString(R.string.error_invalid_phone_format));
                                break;
                            case 41:
                                DDUtils.showErrorText(_mActivity, getString(R.string.error_phone_not_registered));
                                break;
                            default:
                                DDUtils.showErrorText(_mActivity, getString(R.string.voice_verification_code_failed_message));
                                break;
                        }
                    }
                });
    }
    //</editor-fold>

    // 60s 后可以重新获得
    private void setCodeButtonsEnabled(boolean enabled) {
        // Toggles both code buttons together, so neither channel can be requested while the
        // countdown runs. Disabling only greys them out and leaves the labels to the timer or
        // voice path; enabling resets both labels.
        if (enabled) {
            mTvBtnGetCode.setText(R.string.resend_verification_code);
            mTvBtnGetCode.setTextColor(Color.WHITE);
            mTvBtnGetCode.setEnabled(true);

            mTvBtnVoiceCode.setText(R.string.verifcation_not_receive_sms_code_tips);
            mTvBtnVoiceCode.setTextColor(Color.WHITE);
            mTvBtnVoiceCode.setEnabled(true);
        } else {
            mTvBtnGetCode.setTextColor(Color.parseColor("#DDDDDD"));
            mTvBtnGetCode.setEnabled(false);

            mTvBtnVoiceCode.setTextColor(Color.parseColor("#DDDDDD"));
            mTvBtnVoiceCode.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // After unbinding, the button fields are null, so the timer and the voice subscription are
        // stopped here to keep their callbacks from writing to those fields.
        super.onDestroyView();
        ButterKnife.unbind(this);
        countDownTimer.cancel();
        if (mVoiceSubscription != null) {
            mVoiceSubscription.unsubscribe();
        }
    }

    @Override
    protected void onBackPressed() {
        // The keyboard is hidden after the base class has handled the back press.
        super.onBackPressed();
        DDUtils.hideKeyboard(_mActivity);
    }
}
