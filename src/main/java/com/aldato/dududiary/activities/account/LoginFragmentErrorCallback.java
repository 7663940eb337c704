/*
 * Forwards completion of a FutureCallback to LoginFragment.handleLoginResponse, passing the
 * exception together with the result cast to Integer; a non-Integer result makes the cast throw
 * ClassCastException.
 */
package com.aldato.dududiary.activities.account;

import com.koushikdutta.async.future.FutureCallback;

final class LoginFragmentErrorCallback implements FutureCallback {
  private final LoginFragment fragment;

  private LoginFragmentErrorCallback(LoginFragment fragment) {
    this.fragment = fragment;
  }

  public static FutureCallback create(LoginFragment fragment) {
    return new LoginFragmentErrorCallback(fragment);
  }

  @Override public void onCompleted(Exception e, Object result) {
    fragment.handleLoginResponse(e, (Integer) result);
  }
}
