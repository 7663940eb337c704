/*
 * RxJava Action1 used as an error handler for RegisterFragment: the received object is cast to
 * Throwable and handed to showVerificationError.
 */
package com.aldato.dududiary.activities.account;

import rx.functions.Action1;

final class RegisterFragmentErrorAction implements Action1 {
  private final RegisterFragment fragment;

  private RegisterFragmentErrorAction(RegisterFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(RegisterFragment fragment) {
    return new RegisterFragmentErrorAction(fragment);
  }

  @Override public void call(Object throwable) {
    fragment.showVerificationError((Throwable) throwable);
  }
}
