/*
 * RxJava success handler for the password update. It holds the requesting fragment and passes each
 * emitted value, cast to JsonObject, to onPasswordChanged, where the body is checked for a server
 * error message.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import com.google.gson.JsonObject;

import rx.functions.Action1;

final class PasswordChangeSuccessListener implements Action1 {

    private final PasswordManagementFragment passwordManagementFragment;

    private PasswordChangeSuccessListener(PasswordManagementFragment passwordManagementFragment) {
        this.passwordManagementFragment = passwordManagementFragment;
    }

    public static Action1 forFragment(PasswordManagementFragment passwordManagementFragment) {
        return new PasswordChangeSuccessListener(passwordManagementFragment);
    }

    @Override
    public void call(Object jsonObject) {
        passwordManagementFragment.onPasswordChanged((JsonObject) jsonObject);
    }
}
