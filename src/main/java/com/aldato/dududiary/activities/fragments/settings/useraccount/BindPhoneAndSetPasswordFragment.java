/*
 * Binds a new mobile number to the current user and sets a password in one flow. The user types a
 * number and taps the code button: getVerificationCode checks it, asks the server to send a code
 * and starts a 60-second countdown that keeps the button disabled. Once the code, number and
 * password are all filled in, the Next menu item sends the code and password to the server. On
 * success the number remembered in mobileInput is saved into the stored profile, and the screen
 * switches to a success view with a Done item. The flags phoneBound and countingDown carry this
 * state between the menu, text and network callbacks.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.activities.fragments.settings.SettingsCallback;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindPhoneAndSetPasswordFragment extends BaseFragment {

    @Bind(R.id.edt_mobile)
    EditText mMobileEdt;
    @Bind(R.id.edt_verify_code)
    EditText mVerifyCodeEdt;
    @Bind(R.id.tv_btn_get_code)
    TextView mGetCodeTv;
    @Bind(R.id.cover_loading_view)
    View mLoadingView;
    @Bind(R.id.bind_phone_succeed)
    View mBindSucceedView;
    @Bind(R.id.mobile_phone)
    TextView mMobileTv;
    @Bind(R.id.edt_password)
    EditText mPwdEdt;
    /**
     * Loaded in onAttach and read in onCreateView, so it is set before the view exists; the bind
     * success handler writes back into it.
     */
    private DDUserProfile userProfile;
    private SettingsCallback callback;
    /**
     * Set true only after a successful bind; it switches the menu from Next to Done.
     */
    private boolean phoneBound;
    /**
     * The trimmed number captured when a code is requested. The success handler saves this value,
     * not the field's current text.
     */
    private String mobileInput;
    /**
     * True while the resend countdown runs, which keeps onMobileInputChanged from re-enabling the
     * code button.
     */
    private boolean countingDown;
    /**
     * Kept so onDestroyView can unsubscribe and stop the bind callbacks from touching views after
     * they are gone.
     */
    private Subscription bindSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        // The non-Next menu path calls callback.onSettingsRefresh, so the host must implement
        // SettingsCallback; attaching to any other activity throws.
        if (!(activity instanceof SettingsCallback)) {
            throw new RuntimeException(activity.toString()
                    + " should implement InputPhoneNumberFragmentCallback");
        }
        callback = (SettingsCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_bind_phone_and_set_password, container,
                false);
        ButterKnife.bind(this, viewRoot);
        // The success view starts hidden; onBindSucceeded is what reveals it.
        mBindSucceedView.setVisibility(View.GONE);

        /**
         * 现显示原来绑定的手机号but not verified的状态
         */
        if (!TextUtils.isEmpty(userProfile.user.mobilePhone)&& userProfile.user.phoneVerified ==false) {
            mMobileEdt.setText(userProfile.user.mobilePhone);
        }
        mMobileEdt.requestFocus();
        DDUtils.showSoftKeyboard(mActivity);
        return viewRoot;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!phoneBound) {
            inflater.inflate(R.menu.menu_next, menu);
            // Next is enabled only when all three fields hold at least one character; for example,
            // a typed code and password with an empty number leave it disabled.
            boolean isEnabled = mVerifyCodeEdt.getText().length() > 0
                    && mMobileEdt.getText().length() > 0
                    && mPwdEdt.getText().length() > 0;
            menu.findItem(R.id.next).setEnabled(isEnabled);
        } else {
            inflater.inflate(R.menu.menu_done, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than Next, including Done after a successful bind, asks the host to
        // refresh settings.
        if (item.getItemId() == R.id.next) {
            mLoadingView.setVisibility(View.VISIBLE);
            String token = mVerifyCodeEdt.getEditableText().toString();
            String pwd = mPwdEdt.getEditableText().toString();

            // The password goes in both of the last two arguments. Results are observed on the
            // main thread because both handlers update views.
            bindSubscription = DDApiClient.getService(getActivity()).validatePhoneAndResetPassword(
                    mVerifyCodeEdt.getEditableText().toString(), pwd, pwd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject json) {
                            onBindSucceeded(json);
                        }

                        public void onBindSucceeded(JsonObject json) {
                            mLoadingView.setVisibility(View.GONE);
                            // Stores the number captured when the code was requested.
                            userProfile.user.mobilePhone = mobileInput;
                            userProfile.user.phoneVerified = true;
                            DDUserProfile.saveUserProfile(getActivity(), userProfile);

                            phoneBound = true;
                            // With phoneBound now true, rebuilding the menu swaps Next for Done.
                            getActivity().supportInvalidateOptionsMenu();
                            mMobileTv.setText(mobileInput);
                            mBindSucceedView.setVisibility(View.VISIBLE);
                            DDUtils.hideSoftKeyboard(mActivity);
                            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.f_enter);
                            mBindSucceedView.startAnimation(animation);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onBindFailed(throwable);
                        }

                        public void onBindFailed(Throwable throwable) {
                            mLoadingView.setVisibility(View.GONE);
                            // Any throwable that is not a RetrofitError gets the general error,
                            // shown only while the fragment is attached.
                            if (!(throwable instanceof RetrofitError)) {
                                if (getActivity() != null) {
                                    DDUtils.showGeneralError(getActivity());
                                }
                                return;
                            }
                            RetrofitError e = (RetrofitError) throwable;
                            // Only HTTP 400 is read for an app error code: 151 shows the
                            // expired-code alert, 152 shows the incorrect-code alert, and any
                            // other code shows the general error.
                            if (DDApiClient.getHttpStatus(e) == 400) {
                                int errorCode = DDApiClient.getErrorCodeFromError(e);
                                switch (errorCode) {
                                    case 151:
                                        DDUtils.showAlertDialog(getActivity(), R.string.error,
                                                R.string.error_phone_verification_token_expired);
                                        break;
                                    case 152:
                                        DDUtils.showAlertDialog(getActivity(), R.string.error,
                                                R.string.error_phone_verification_token_incorrect);
                                        break;
                                    default:
                                        DDUtils.showGeneralError(getActivity());
                                        break;
                                }
                            } else {
                                if (getActivity() != null) {
                                    DDUtils.showGeneralError(getActivity());
                                }
                            }
                        }
                    });
        } else {
            callback.onSettingsRefresh();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the title comes back when the user returns to this screen.
        applyPageTitle();
    }

    private void applyPageTitle() {
        getActivity().setTitle("绑定手机号");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks so onTick no longer writes to the button after the view is destroyed.
        countDownTimer.cancel();
        countingDown = false;
        if (bindSubscription != null) {
            bindSubscription.unsubscribe();
        }
    }

    @OnTextChanged(value = R.id.edt_mobile, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMobileInputChanged(Editable s) {
        // Enables the code button only when the field is non-empty and no countdown is running.
        // Typing during a countdown leaves it disabled, and clearing the field disables it in
        // either case.
        if (s.length() > 0) {
            mGetCodeTv.setEnabled(!countingDown);
        } else {
            mGetCodeTv.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.edt_verify_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onVerifyCodeInputChanged(Editable s) {
        // Invalidating the menu reruns onCreateOptionsMenu, which re-checks whether Next can be
        // enabled.
        getActivity().supportInvalidateOptionsMenu();
    }

    @OnTextChanged(value = R.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordInputChanged(Editable s) {
        getActivity().supportInvalidateOptionsMenu();
    }

    @OnClick(R.id.tv_btn_get_code)
    void getVerificationCode() {
        // The trimmed value is kept in mobileInput even when the checks below reject it.
        mobileInput = mMobileEdt.getEditableText().toString().trim();

        if (!DDUtils.isValidPhoneNumber(mobileInput)) {
            ToastUtils.showToast(mActivity, R.string.error_invalid_phone_format);
            return;
        } else if (mobileInput.equals(userProfile.user.mobilePhone)) {
            ToastUtils.showToast(mActivity, R.string.error_same_phone_number);
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        DDApiClient.getService(getActivity()).updateMobilePhone(userProfile.user.remoteId,
                mobileInput, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        onCodeSent((JsonObject) o, response);
                    }

                    public void onCodeSent(JsonObject json, Response response) {
                        mLoadingView.setVisibility(View.GONE);
                        // The button is disabled and countingDown set before the timer starts, so
                        // onMobileInputChanged cannot re-enable the button while the ticks run.
                        setCodeButtonState(false);
                        countingDown = true;
                        countDownTimer.start();
                        ToastUtils.showTextToast(mActivity, "已发送验证码,请稍等");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mLoadingView.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }
                        // For HTTP 400 the app error code picks the alert: 51 means the number is
                        // already registered, 191 means codes are requested too often, and any
                        // other code gets the general error.
                        if (DDApiClient.getHttpStatus(error) == 400) {
                            int errorCode = DDApiClient.getErrorCodeFromError(error);
                            switch (errorCode) {
                                case 51:
                                    DDUtils.showAlertDialog(getActivity(), R.string.error,
                                            R.string.error_phone_number_registered);
                                    break;
                                case 191:
                                    DDUtils.showAlertDialog(getActivity(), R.string.error,
                                            R.string.error_token_send_too_frequently);
                                    break;
                                default:
                                    DDUtils.showGeneralError(getActivity());
                                    break;
                            }
                        } else {
                            DDUtils.showGeneralError(getActivity());
                        }
                    }
                });
    }

    // Waits 60 seconds before the code can be requested again
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds; for example, 59400 ms left shows 59.
            mGetCodeTv.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            // Clearing countingDown lets onMobileInputChanged enable the button again.
            // setCodeButtonState(true) enables it right away and replaces the countdown label.
            countingDown = false;
            setCodeButtonState(true);
        }
    };

    /**
     * Enabling also resets the label, because the countdown wrote over it; disabling leaves the
     * text for onTick to update.
     */
    private void setCodeButtonState(boolean isEnabled) {
        if (isEnabled) {
            mGetCodeTv.setText(R.string.resend_verification_code);
            mGetCodeTv.setEnabled(true);
        } else {
            mGetCodeTv.setEnabled(false);
        }
    }
}
