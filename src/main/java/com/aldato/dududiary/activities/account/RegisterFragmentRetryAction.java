/*
 * Action0 that calls hideLoading on the RegisterFragment it was created with, for RxJava slots
 * that take a no-argument action.
 */
package com.aldato.dududiary.activities.account;

import rx.functions.Action0;

final class RegisterFragmentRetryAction implements Action0 {
  private final RegisterFragment fragment;

  private RegisterFragmentRetryAction(RegisterFragment fragment) {
    this.fragment = fragment;
  }

  public static Action0 create(RegisterFragment fragment) {
    return new RegisterFragmentRetryAction(fragment);
  }

  @Override public void call() {
    fragment.hideLoading();
  }
}
