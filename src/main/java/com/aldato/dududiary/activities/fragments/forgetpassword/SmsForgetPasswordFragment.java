package com.aldato.dududiary.activities.fragments.forgetpassword;

import android.support.v4.app.Fragment;

/**
 * The page of ForgetPasswordActivity that resets the password by a code sent by SMS. Nothing starts that
 * activity (the login's ForgetPwdFragment resets the password), so the page has no content.
 */
public class SmsForgetPasswordFragment extends Fragment {

    public static SmsForgetPasswordFragment newInstance() {
        return new SmsForgetPasswordFragment();
    }
}
