/*
 * FutureCallback used by RegisterInfoFragment.loginWithCredentials: when the login future
 * completes, the exception and the Integer result are forwarded through dispatchLoginResult to the
 * private handleLoginResult, which compares the result with 200.
 */
package com.aldato.dududiary.activities.account;

import com.koushikdutta.async.future.FutureCallback;

final class RegisterInfoFailureCallback implements FutureCallback {
  private final RegisterInfoFragment fragment;

  private RegisterInfoFailureCallback(RegisterInfoFragment fragment) {
    this.fragment = fragment;
  }

  public static FutureCallback create(RegisterInfoFragment fragment) {
    return new RegisterInfoFailureCallback(fragment);
  }

  @Override public void onCompleted(Exception e, Object result) {
    RegisterInfoFragment.dispatchLoginResult(fragment, e, (Integer) result);
  }
}
