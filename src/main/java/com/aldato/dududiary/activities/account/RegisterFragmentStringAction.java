/*
 * Action1 that captures a RegisterFragment with the mobile number and password; each value it
 * receives is cast to String, used as the security code, and passed with the captured pair to
 * goToRegisterInfo(mobile, securityCode, password).
 */
package com.aldato.dududiary.activities.account;

import rx.functions.Action1;

final class RegisterFragmentStringAction implements Action1 {
  private final RegisterFragment fragment;

  private final String mobile;

  private final String password;

  private RegisterFragmentStringAction(RegisterFragment fragment, String mobile, String password) {
    this.fragment = fragment;
    this.mobile = mobile;
    this.password = password;
  }

  public static Action1 create(RegisterFragment fragment, String mobile, String password) {
    return new RegisterFragmentStringAction(fragment, mobile, password);
  }

  @Override public void call(Object securityCode) {
    fragment.goToRegisterInfo(mobile, (String) securityCode, password);
  }
}
