package com.aldato.dududiary.activities.fragments.forgetpassword;

import android.support.v4.app.Fragment;

/**
 * The page of ForgetPasswordActivity that resets the password by e-mail. Nothing starts that
 * activity (the login's ForgetPwdFragment resets the password), so the page has no content.
 */
public class ForgetPasswordFragment extends Fragment {

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }
}
