/*
 * Action1 error handler that routes a Throwable into RegisterInfoFragment through the
 * package-level dispatchRegisterError, reaching the private onRegisterError; registerWithPhone
 * subscribes it.
 */
package com.aldato.dududiary.activities.account;

import rx.functions.Action1;

final class RegisterInfoErrorAction implements Action1 {
  private final RegisterInfoFragment fragment;

  private RegisterInfoErrorAction(RegisterInfoFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(RegisterInfoFragment fragment) {
    return new RegisterInfoErrorAction(fragment);
  }

  @Override public void call(Object throwable) {
    RegisterInfoFragment.dispatchRegisterError(fragment, (Throwable) throwable);
  }
}
