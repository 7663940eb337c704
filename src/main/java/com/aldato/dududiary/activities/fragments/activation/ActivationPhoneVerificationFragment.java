package com.aldato.dududiary.activities.fragments.activation;

import android.support.v4.app.Fragment;

/**
 * The phone verification step of ActivationActivity. Nothing starts that activity, so the step
 * has no content; its host goes on with the verified code or on a skip.
 */
public class ActivationPhoneVerificationFragment extends Fragment {

    public interface PhoneVerificationListener {
        void proceedAfterVerification(String verificationCode);

        void onSkip();
    }
}
