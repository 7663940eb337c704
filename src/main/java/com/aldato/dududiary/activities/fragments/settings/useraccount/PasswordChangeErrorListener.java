/*
 * RxJava error handler for the password update. It keeps the fragment that made the request and
 * forwards each emitted error, cast to Throwable, to that fragment's onPasswordChangeError.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import rx.functions.Action1;

final class PasswordChangeErrorListener implements Action1 {

    private final PasswordManagementFragment passwordManagementFragment;

    private PasswordChangeErrorListener(PasswordManagementFragment passwordManagementFragment) {
        this.passwordManagementFragment = passwordManagementFragment;
    }

    public static Action1 forFragment(PasswordManagementFragment passwordManagementFragment) {
        return new PasswordChangeErrorListener(passwordManagementFragment);
    }

    @Override
    public void call(Object throwable) {
        passwordManagementFragment.onPasswordChangeError((Throwable) throwable);
    }
}
