/*
 * Chooses the password-recovery screen from the "method" extra of the launching intent and
 * installs it as the whole content view. "SMS" selects the SMS fragment and any other non-null
 * value selects the default fragment. A missing extra closes the activity at once.
 */
package com.aldato.dududiary.activities.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.aldato.dududiary.activities.DDPopupActivity;
import com.aldato.dududiary.activities.fragments.forgetpassword.ForgetPasswordFragment;
import com.aldato.dududiary.activities.fragments.forgetpassword.SmsForgetPasswordFragment;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends DDPopupActivity {

    private static final String TAG = "ForgetPasswordActivity";

    private FragmentManager fragmentManager;

    private static final String PAGE_TITLE = "忘记密码页面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();

        String method = getIntent().getStringExtra("method");
        // With no method there is nothing to show, so the activity finishes. equals is
        // case-sensitive, so "sms" falls through to the default fragment.
        if (method != null) {
            if (method.equals("SMS")) {
                fragmentManager.beginTransaction()
                        .replace(android.R.id.content,
                                SmsForgetPasswordFragment.newInstance())
                        .commit();
            } else {
                fragmentManager
                        .beginTransaction()
                        .replace(android.R.id.content,
                                ForgetPasswordFragment.newInstance())
                        .commit();
            }
        } else {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return PAGE_TITLE;
    }
}
