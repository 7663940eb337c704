/*
 * Binds or changes a user's verified mobile number in two steps. getVerificationCode checks the
 * typed number and asks the server to send a code. On success it starts a 60-second countdown that
 * keeps the get-code button disabled. The options menu's next item then submits the typed code
 * through an Rx subscription. On success the number held in phoneNumber is written into the
 * current profile and saved, the menu is rebuilt in its done form, and the success view is
 * animated in. phoneNumber survives recreation through saved state, and onDestroyView cancels both
 * the timer and any pending verify request.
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BindPhoneNumberFragment extends BaseFragment {

    /**
     * Loaded in onAttach; changed and saved only when verification succeeds.
     */
    private DDUserProfile userProfile;
    private SettingsCallback callback;

    /**
     * Trimmed text of the mobile field as of the last get-code tap. It is copied into the profile
     * on verify success, so later edits to the field are not what gets saved.
     */
    private String phoneNumber;

    /**
     * Kept so onDestroyView can unsubscribe a verify request still in flight, keeping its
     * callbacks off released views.
     */
    private Subscription verifySubscription;
    /**
     * True from a successful code send until the timer finishes or the view is destroyed.
     * onMobileInputChanged reads it so that typing does not re-enable the button mid-countdown.
     */
    private boolean countingDown;

    @Bind(R.id.edt_mobile) EditText mMobileEdt;
    @Bind(R.id.edt_verify_code) EditText mVerifyCodeEdt;
    @Bind(R.id.tv_btn_get_code) TextView mGetCodeTv;
    @Bind(R.id.cover_loading_view) View mLoadingView;
    @Bind(R.id.bind_phone_succeed) View mBindSucceedView;
    @Bind(R.id.mobile_phone) TextView mMobileTv;

    /**
     * Decides whether onCreateOptionsMenu inflates menu_next or menu_done.
     */
    private boolean phoneBound;

    /**
     * Runs 60000 ms in 1000 ms ticks. For example, millisUntilFinished of 42500 shows 42, because
     * integer division drops the remainder.
     */
    CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeTv.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            // The flag is cleared before enabling the button, so a later mobile-field edit sees
            // the idle state.
            countingDown = false;
            updateGetCodeButton(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the number a code was sent for, so a verify after recreation still saves it.
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws at attach time if the host cannot take onSettingsRefresh, instead of failing
        // later when done is tapped.
        super.onAttach(activity);
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        if (activity instanceof SettingsCallback) {
            callback = (SettingsCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " should implement InputPhoneNumberFragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bind_phone_number, container, false);

        ButterKnife.bind(this, v);

        mBindSucceedView.setVisibility(View.GONE);

        // Prefills only a number that is stored but not yet verified. A verified number leaves the
        // field empty for entering a new one.
        if (!TextUtils.isEmpty(userProfile.user.mobilePhone)
                && !userProfile.user.phoneVerified) {
            mMobileEdt.setText(userProfile.user.mobilePhone);
        }
        mMobileEdt.requestFocus();
        DDUtils.showSoftKeyboard(activity);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // next is enabled only when both fields hold text. onVerifyCodeInputChanged invalidates
        // the menu, so this check reruns on each code edit.
        if (!phoneBound) {
            inflater.inflate(R.menu.menu_next, menu);
            menu.findItem(R.id.next).setEnabled(
                    mVerifyCodeEdt.getText().length() > 0 && mMobileEdt.getText().length() > 0);
        } else {
            inflater.inflate(R.menu.menu_done, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next) {
            // The overlay stays visible until one of the two Rx callbacks hides it.
            mLoadingView.setVisibility(View.VISIBLE);
            // observeOn the main thread lets both callbacks touch views directly.
            verifySubscription = DDApiClient.getService(getActivity())
                    .validateMobilePhone(mVerifyCodeEdt.getEditableText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject jsonObject) {
                                    onVerifySuccess(jsonObject);
                                }

                                public void onVerifySuccess(JsonObject jsonObject) {
                                    mLoadingView.setVisibility(View.GONE);

                                    // phoneNumber is null if no code was requested in this
                                    // instance or its restored state. In that case the stored
                                    // number is kept and only marked verified.
                                    if (phoneNumber != null) {
                                        userProfile.user.mobilePhone = phoneNumber;
                                    }
                                    userProfile.user.phoneVerified = true;
                                    // 更新当前的用户Profile
                                    DDUserProfile.saveUserProfile(getActivity(), userProfile);
                                    // Set before invalidating so the rebuilt menu inflates
                                    // menu_done.
                                    phoneBound = true;
                                    getActivity().supportInvalidateOptionsMenu();

                                    mMobileTv.setText(userProfile.user.mobilePhone);
                                    mBindSucceedView.setVisibility(View.VISIBLE);
                                    DDUtils.hideSoftKeyboard(activity);
                                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.f_enter);
                                    mBindSucceedView.startAnimation(anim);
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onVerifyFailure(throwable);
                                }

                                public void onVerifyFailure(Throwable throwable) {
                                    mLoadingView.setVisibility(View.GONE);

                                    // Non-Retrofit errors get the generic error. The activity
                                    // check avoids showing it from a detached fragment.
                                    if (!(throwable instanceof RetrofitError)) {
                                        if (getActivity() != null) {
                                            DDUtils.showGeneralError(getActivity());
                                        }
                                        return;
                                    }
                                    RetrofitError retrofitError = (RetrofitError) throwable;
                                    // Only HTTP 400 is mapped by app error code: 151 gives the
                                    // expired-token alert, 152 the incorrect-token alert, and any
                                    // other code the generic error.
                                    if (DDApiClient.getHttpStatus(retrofitError) == 400) {
                                        switch (DDApiClient.getErrorCodeFromError(retrofitError)) {
                                            case 151:
                                                // 验证码过期，给出提示
                                                DDUtils.showAlertDialog(getActivity(), R.string.error, R.string
                                                        .error_phone_verification_token_expired);
                                                break;
                                            case 152:
                                                DDUtils.showAlertDialog(getActivity(), R.string.error, R.string
                                                        .error_phone_verification_token_incorrect);
                                                break;
                                            default:
                                                DDUtils.showGeneralError(getActivity());
                                                break;
                                        }
                                    } else if (getActivity() != null) {
                                        DDUtils.showGeneralError(getActivity());
                                    }
                                }
                            }
                    );
        } else {
            // Any other item, which after binding is done, asks the host to refresh its settings.
            callback.onSettingsRefresh();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void updateTitle() {
        getActivity().setTitle("绑定手机号");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled when the view is destroyed so that ticks no longer write to the label once the screen is gone.
        codeTimer.cancel();
        // Reset so a recreated view starts with the get-code button usable.
        countingDown = false;
        // Unsubscribing keeps onVerifySuccess and onVerifyFailure from running against views
        // already released.
        if (verifySubscription != null) {
            verifySubscription.unsubscribe();
        }
    }

    @OnTextChanged(value = R.id.edt_mobile, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMobileInputChanged(Editable input) {
        // Enabled only when there is text and no countdown is running; for example, typing during
        // the 60 s leaves it disabled.
        if (input.length() > 0) {
            mGetCodeTv.setEnabled(!countingDown);
        } else {
            mGetCodeTv.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.edt_verify_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onVerifyCodeInputChanged(Editable input) {
        // Rebuilds the menu so the next item's enabled state follows the code field.
        getActivity().supportInvalidateOptionsMenu();
    }

    @OnClick(R.id.tv_btn_get_code)
    void getVerificationCode() {
        phoneNumber = mMobileEdt.getEditableText().toString().trim();
        // Invalid formats, and a number equal to the verified one already on the profile, are refused
        // locally with no request sent.
        if (!DDUtils.isValidPhoneNumber(phoneNumber)) {
            // 手机号码格式不对
            ToastUtils.showToast(activity, R.string.error_invalid_phone_format);
        } else if (phoneNumber.equals(userProfile.user.mobilePhone) && userProfile.user.phoneVerified) {
            // 手机号未更改
            ToastUtils.showToast(activity, R.string.error_same_phone_number);
        } else {
            // The overlay is hidden again in both Retrofit callbacks.
            mLoadingView.setVisibility(View.VISIBLE);
            // Sends the user's remoteId with the new number. Success starts the countdown; failure
            // is mapped to an alert.
            DDApiClient.getService(getActivity()).updateMobilePhone(
                    userProfile.user.remoteId,
                    phoneNumber,
                    new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            onCodeSent(jsonObject, response);
                        }

                        public void onCodeSent(JsonObject jsonObject, Response response) {
                            mLoadingView.setVisibility(View.GONE);
                            // Disables the button, sets countingDown and then starts the timer, so
                            // each tick overwrites the button text with the remaining seconds.
                            updateGetCodeButton(false);
                            countingDown = true;
                            codeTimer.start();
                            ToastUtils.showToast(activity, "已发送验证码,请稍等");
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mLoadingView.setVisibility(View.GONE);
                            // A detached fragment has no activity to show a dialog on, so only the
                            // overlay is hidden.
                            if (getActivity() == null) {
                                return;
                            }
                            // On HTTP 400, code 51 gives the number-registered alert and 191 the
                            // sent-too-frequently alert. Other codes and other statuses get the
                            // generic error.
                            if (DDApiClient.getHttpStatus(error) == 400) {
                                switch (DDApiClient.getErrorCodeFromError(error)) {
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
                    }
            );
        }
    }

    /**
     * Enabling also resets the label to the resend text, replacing the countdown text. Disabling
     * keeps whatever text is shown.
     */
    private void updateGetCodeButton(boolean enable) {
        if (enable) {
            mGetCodeTv.setText(R.string.resend_verification_code);
            mGetCodeTv.setEnabled(true);
        } else {
            mGetCodeTv.setEnabled(false);
        }
    }
}
