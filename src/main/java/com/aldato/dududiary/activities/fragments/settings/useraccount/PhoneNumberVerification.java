/*
 * Handles the code-entry step of phone verification for a number passed in through the fragment
 * arguments. It shows the number with a +86 prefix and enables submit only while the code field
 * has text. The trimmed code is sent through a Retrofit callback, with a non-cancelable progress
 * dialog shown meanwhile. On a response with no error message, it updates the cached profile's
 * phone fields, saves the profile, and calls the host activity's onPhoneVerified. The host must
 * implement PhoneVerificationCallback and a current profile must exist, or onAttach throws.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhoneNumberVerification extends Fragment {
    private static final String TAG = "PhoneNumberVerification";
    /**
     * Bundle key under which newInstance stores the number and onCreate reads it back.
     */
    private static final String KEY_NUMBER = "number";
    private DDUserProfile userProfile;
    private String phoneNumber;
    private PhoneVerificationCallback callback;

    @Bind(R.id.button_verification)
    Button mSubmitBtn;

    @Bind(R.id.editText_verification)
    EditText mVerificationCodeEditText;

    @Bind(R.id.textView_phone_number)
    TextView mPhoneNumberTextView;

    /**
     * Puts the number in the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static PhoneNumberVerification newInstance(String number) {
        PhoneNumberVerification fragment = new PhoneNumberVerification();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_NUMBER, number);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why the
     * number travels in arguments.
     */
    public PhoneNumberVerification() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, phoneNumber stays null.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(KEY_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_number_verification, container,
                false);
        // Fills the @Bind fields from rootView; it must run before any of those views are used.
        ButterKnife.bind(this, rootView);
        mVerificationCodeEditText.requestFocus();
        // Disabled at start because the code field is empty; afterTextChanged turns it on once
        // text is entered.
        mSubmitBtn.setEnabled(false);
        mPhoneNumberTextView.setText("+86 " + phoneNumber);
        return rootView;
    }

    @OnTextChanged(value = R.id.editText_verification, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged() {
        if (TextUtils.isEmpty(mVerificationCodeEditText.getText())) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        if (userProfile == null) {
            throw new RuntimeException(
                    activity.toString() + " no current user profile");
        }

        if (!(activity instanceof PhoneVerificationCallback)) {
            throw new RuntimeException(
                    activity.toString()
                            + " should implement PhoneVerificationCallback");
        }
        callback = (PhoneVerificationCallback) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only an empty error message counts as success. The number and verified flag are set on the
     * in-memory profile, saved, and only then is the host notified.
     */
    private void onVerificationResponse(JsonObject data) {
        String errorMessage = DDApiClient.getErrorMessage(getActivity(), data);
        if (TextUtils.isEmpty(errorMessage)) {
            userProfile.user.mobilePhone = phoneNumber;
            userProfile.user.phoneVerified = true;
            DDUserProfile.saveUserProfile(getActivity(), userProfile);
            DDUtils.showSuccessMessage(getActivity(), R.string.phone_verification_succeed);
            callback.onPhoneVerified();

        } else {
            DDUtils.showErrorText(getActivity(), errorMessage);
        }
    }

    @OnClick(R.id.button_verification)
    public void verifyUserPhoneNumber() {
        // The non-cancelable dialog blocks input until one of the two callbacks dismisses it, and
        // both paths do so first.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.show();

        String verificationCode = mVerificationCodeEditText.getText().toString().trim();

        DDApiClient.getService(getActivity()).validateMobilePhone(verificationCode,
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject data, Response response) {
                        progressDialog.dismiss();
                        onVerificationResponse(data);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        DDUtils.showErrorMessage(getActivity(), R.string.error_network_error);
                    }
                });
    }

    /**
     * The host activity must implement this; onAttach casts the activity to it and
     * onVerificationResponse calls it after a successful save.
     */
    public interface PhoneVerificationCallback {
        void onPhoneVerified();
    }
}
