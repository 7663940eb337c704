/*
 * Runs a two-step password reset for the signed-in user's mobile number. In the first step,
 * getVerificationCode requests a code and starts a 60-second countdown on the code button, and the
 * options-menu next action submits that code with findFreePhone. When that succeeds, passwordStep
 * flips, the menu is rebuilt as done and the hidden password form is revealed. In the second step,
 * the two password fields are validated and sent with the code to resetPassword; the fragment then
 * saves the login info, logs in again and notifies the host activity through SettingsCallback.
 * Text watchers keep the menu items and the code button enabled in step with the inputs.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity must implement SettingsCallback. The profile is loaded in onAttach and read in
 * onCreateView, and the lifecycle runs attach before view creation.
 */
public class SetPasswordByMobileFragment extends BaseFragment {

    @Bind(R.id.edt_mobile) EditText mMobileEdt;
    @Bind(R.id.edt_verify_code) EditText mVerifyCodeEdt;
    @Bind(R.id.tv_btn_get_code) TextView mGetCodeTv;
    @Bind(R.id.set_new_pwd_view) View mSetPwdView;
    @Bind(R.id.new_password) EditText mNewPwdEdt;
    @Bind(R.id.new_password_confirm) EditText mPwdConfirm;
    @Bind(R.id.cover_loading_view) View mLoadingView;

    /**
     * Set from the host activity in onAttach and used only after a successful re-login, to ask the
     * host to refresh its settings.
     */
    private SettingsCallback callback;

    /**
     * False while the verification code is being entered and true once findFreePhone succeeds. It
     * selects which menu onCreateOptionsMenu inflates, and nothing in this class sets it back to
     * false.
     */
    private boolean passwordStep;
    private DDUserProfile userProfile;
    /**
     * Copied from the profile in onCreateView and used both for code requests and for the saved
     * login info. Typing in mMobileEdt does not change it, because the watcher on that field only
     * toggles the code button.
     */
    private String mobileNumber;
    /**
     * True from a successful code request until the countdown finishes or the view is destroyed.
     * While it is set, onMobileInputChanged cannot re-enable the button.
     */
    private boolean countingDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Read once here. The next-step success handler later mutates this same object before
        // saving it.
        userProfile = DDUserProfile.getCurrentUserProfile(activity);

        // Checking at attach time means callback is already set whenever onSettingsRefresh is
        // called later.
        if (activity instanceof SettingsCallback) {
            callback = (SettingsCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " should implement InputPhoneNumberFragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_set_password_by_mobile, container, false);
        ButterKnife.bind(this,view);

        // The field shows the stored number, and the same value is captured into mobileNumber.
        mMobileEdt.setText(userProfile.user.mobilePhone);
        mobileNumber = userProfile.user.mobilePhone;

        // Stays hidden until the code is verified; the success handler for next makes it visible.
        mSetPwdView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs again after every supportInvalidateOptionsMenu, so enabled state follows the text.
        // For example, with passwordStep true, a new password of abc and an empty confirm field,
        // done stays disabled until the confirm field holds at least one character.
        boolean enableButton = true;
        if (!passwordStep) {
            inflater.inflate(R.menu.menu_next, menu);
            enableButton = mVerifyCodeEdt.getText().length() > 0;
            menu.findItem(R.id.next).setEnabled(enableButton);
        } else {
            enableButton = mNewPwdEdt.getText().length() > 0 && mPwdConfirm.getText().length() > 0;
            inflater.inflate(R.menu.menu_done, menu);
            menu.findItem(R.id.action_done).setEnabled(enableButton);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only next and action_done are handled here; other item ids go to the superclass.
        if (item.getItemId() == R.id.next) {
            // The loading cover stays up until one of the two subscribers hides it.
            mLoadingView.setVisibility(View.VISIBLE);
            // Sends mobileNumber rather than the current text of mMobileEdt, together with the
            // typed code.
            DDApiClient.getService(getActivity())
                    .findFreePhone(mobileNumber,
                            mVerifyCodeEdt.getEditableText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {

                        @Override
                        public void call(JsonObject jsonObject) {
                            mLoadingView.setVisibility(View.GONE);
                            // Stops before touching a detached activity; the cover has already
                            // been hidden above.
                            if (getActivity() == null) {
                                return;
                            }

                            // Marks the profile as verified and persists it before switching to
                            // the password step.
                            userProfile.user.phoneVerified = true;
                            userProfile.user.mobilePhone = mobileNumber;

                            // update user profile
                            DDUserProfile.saveUserProfile(getActivity(), userProfile);
                            passwordStep = true;
                            // Rebuilds the menu so onCreateOptionsMenu swaps next for done, which
                            // stays disabled while either password field is empty.
                            getActivity().supportInvalidateOptionsMenu();
                            mSetPwdView.setVisibility(View.VISIBLE);
                            DDUtils.hideKeyboard(context);
                            Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.f_enter);
                            mSetPwdView.startAnimation(animation1);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mLoadingView.setVisibility(View.GONE);
                            // Nothing is shown if the fragment has detached by the time the
                            // response arrives.
                            if (getActivity() == null) {
                                return;
                            }
                            if (!(throwable instanceof RetrofitError)) {
                                DDUtils.showGeneralError(getActivity());
                                return;
                            }

                            RetrofitError error = (RetrofitError) throwable;
                            // Only a 400 response is mapped by error code: 151 shows the
                            // token-expired message and 152 the token-incorrect message. Any other
                            // code, or any other status, falls back to the network error.
                            if (DDApiClient.getHttpStatus(error) == 400) {
                                int errorCode = DDApiClient.getErrorCodeFromError(error);
                                switch (errorCode) {
                                    case 151:
                                        DDUtils.showAlertDialog(getActivity(), R.string.error, R.string.error_phone_verification_token_expired);
                                        break;
                                    case 152:
                                        DDUtils.showAlertDialog(getActivity(), R.string.error, R.string.error_phone_verification_token_incorrect);
                                        break;
                                    default:
                                        DDUtils.showNetworkError(getActivity());
                                }
                            } else {
                                DDUtils.showNetworkError(getActivity());
                            }
                        }
                    });
        }
        else if (item.getItemId() == R.id.action_done) {
            // create password
            if (mNewPwdEdt.getText().length() < 6) {
                showAlertDialog("密码长度限制", "密码需大于6位");
            } else if (!mNewPwdEdt.getText().toString().equals(
                    mPwdConfirm.getText().toString())) {
                showAlertDialog("两次输入的密码不一致",
                        "两次输入的密码不一致，请重新输入。");
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                String newpassword = mNewPwdEdt.getText().toString();
                String verifyCode = mVerifyCodeEdt.getText().toString();

                // The new password goes into both password and password_confirmation because the
                // equality check has already passed. The token is the code entered in step one.
                Map<String, String> map = new HashMap<>();
                map.put("password", newpassword);
                map.put("password_confirmation", newpassword);
                map.put("token", verifyCode);

                DDApiClient.getService(context).resetPassword(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<JsonObject>() {
                            @Override
                            public void call(JsonObject jsonObject) {
                                mLoadingView.setVisibility(View.GONE);

                                // change the password successfully
                                // store the new password in local
                                AppPreferences.saveLoginInfo(
                                        context,
                                        mobileNumber,
                                        mNewPwdEdt.getText().toString());
                                // login again with new password
                                DDApiClient
                                        .login(context,
                                                AppPreferences.getLoginName(context),
                                                mNewPwdEdt.getText()
                                                        .toString())
                                        .setCallback(new FutureCallback<Integer>() {
                                            @Override
                                            public void onCompleted(
                                                    Exception e,
                                                    Integer code) {
                                                // Success requires both no exception and a code of
                                                // 200; only then does the host get
                                                // onSettingsRefresh. Any other code, or an
                                                // exception, shows the failure toast.
                                                if (e == null) {
                                                    switch (code) {
                                                        case 200:
                                                            ToastUtils.showToast(
                                                                    context,
                                                                    "密码设置成功!");
                                                            callback.onSettingsRefresh();
                                                            break;
                                                        default:
                                                            ToastUtils.showToast(
                                                                    context,
                                                                    "密码设置失败!");
                                                            break;
                                                    }
                                                } else {
                                                    ToastUtils.showToast(
                                                            context,
                                                            "密码设置失败!");
                                                }
                                            }
                                        });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mLoadingView.setVisibility(View.GONE);
                                // A non-Retrofit error has no HTTP status to inspect, so it shows
                                // the general error, and only if the fragment is still attached.
                                if (!(throwable instanceof RetrofitError)) {
                                    if (getActivity() != null) {
                                        DDUtils.showGeneralError(getActivity());
                                    }
                                    return;
                                }

                                RetrofitError error = (RetrofitError) throwable;
                                // Uses the same mapping as the next step: 151 and 152 select a
                                // token message, and other codes or statuses show a network error.
                                if (DDApiClient.getHttpStatus(error) == 400) {
                                    int errorCode = DDApiClient.getErrorCodeFromError(error);
                                    switch (errorCode) {
                                        case 151:
                                            DDUtils.showAlertDialog(
                                                    getActivity(),
                                                    R.string.error,
                                                    R.string.error_phone_verification_token_expired);
                                            break;
                                        case 152:
                                            DDUtils.showAlertDialog(
                                                    getActivity(),
                                                    R.string.error,
                                                    R.string.error_phone_verification_token_incorrect);
                                            break;
                                        default:
                                            DDUtils.showNetworkError(getActivity());
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        DDUtils.showNetworkError(getActivity());
                                    }
                                }
                            }
                        });
            }
        }
        // Reached for every item, including the two handled above, and the superclass result
        // becomes this method's return value.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A plain alert with one OK button and no listener, used only for the local password checks.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.okay, null);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set on every resume, so it is shown again when the user comes back to this
        // screen.
        setChangePasswordTitle();
    }

    /**
     * Counts down 60 seconds in one-second ticks. onTick shows whole seconds left by integer
     * division, so 59999 ms displays 59. Only a successful code request starts it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeTv.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            countingDown = false;
            updateGetCodeButton(true);
        }
    };

    private void setChangePasswordTitle() {
        getActivity().setTitle("修改密码");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from writing to the label once the view is gone. While the screen is only
        // stopped the countdown keeps running, so onFinish re-enables the button.
        countDownTimer.cancel();
        // Cleared so that a recreated view can enable the code button again once the mobile field
        // has text.
        countingDown = false;
    }

    @OnTextChanged(value = R.id.edt_mobile,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMobileInputChanged(Editable s) {
        // The button is enabled only when the field is non-empty and no countdown is running;
        // empty text always disables it.
        if (s.length() > 0) {
            mGetCodeTv.setEnabled(!countingDown);
        } else {
            mGetCodeTv.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.new_password,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable s) {
        // Triggers onCreateOptionsMenu, which recomputes whether done is enabled from both
        // password fields.
        getActivity().supportInvalidateOptionsMenu();
    }

    @OnTextChanged(value = R.id.new_password_confirm,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordConfirmChanged(Editable s) {
        // Same as the new-password watcher: the confirm field also decides whether done is
        // enabled.
        getActivity().supportInvalidateOptionsMenu();
    }

    @OnTextChanged(value = R.id.edt_verify_code,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onVerifyCodeInputChanged(Editable s) {
        // In the code step, this re-enables or disables next depending on whether any code has
        // been typed.
        getActivity().supportInvalidateOptionsMenu();
    }

    @OnClick(R.id.tv_btn_get_code)
    void getVerificationCode() {
        // Shown until either Retrofit callback hides it.
        mLoadingView.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        // Uses the resetPassword overload that takes a Retrofit Callback and only mobile_phone,
        // unlike the Map-only call that submits the new password.
        params.put("mobile_phone", mobileNumber);

        DDApiClient.getService(context).resetPassword(params, new Callback() {
            @Override
            public void success(Object o, Response response) {
                mLoadingView.setVisibility(View.GONE);
                // The button is disabled and countingDown set before the timer starts, so the
                // mobile watcher cannot re-enable it while onTick rewrites the label.
                updateGetCodeButton(false);
                countingDown = true;
                countDownTimer.start();
                ToastUtils.showToast(context,"已发送验证码,请稍等");
            }

            @Override
            public void failure(RetrofitError error) {
                mLoadingView.setVisibility(View.GONE);

                // A 400 with code 191 shows the too-frequent message; every other code or status
                // shows a network error.
                if (DDApiClient.getHttpStatus(error) == 400) {
                    int errorCode = DDApiClient.getErrorCodeFromError(error);
                    switch (errorCode) {
                        case 191:
                            DDUtils.showAlertDialog(getActivity(), R.string.error,
                                    R.string.error_token_send_too_frequently);
                            break;

                        default:
                            DDUtils.showNetworkError(getActivity());
                    }
                } else {
                    if (getActivity() != null) {
                        DDUtils.showNetworkError(getActivity());
                    }
                }
            }
        });
    }

    /**
     * true restores the resend label and enables the button; false only disables it, leaving the
     * label for onTick to overwrite.
     */
    private void updateGetCodeButton(boolean available) {
        if (available) {
            mGetCodeTv.setText(R.string.resend_verification_code);
            mGetCodeTv.setEnabled(true);
        } else {
            mGetCodeTv.setEnabled(false);
        }
    }
}
