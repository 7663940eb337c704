/*
 * Action1 for the error side of fetchUserProfile: casts the object to Throwable and passes it
 * through dispatchError to handleError, which dismisses the progress dialog and shows a server
 * error toast.
 */
package com.aldato.dududiary.activities.account;

import rx.functions.Action1;

final class RegisterInfoThrowableAction implements Action1 {
  private final RegisterInfoFragment fragment;

  private RegisterInfoThrowableAction(RegisterInfoFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(RegisterInfoFragment fragment) {
    return new RegisterInfoThrowableAction(fragment);
  }

  @Override public void call(Object throwable) {
    RegisterInfoFragment.dispatchError(fragment, (Throwable) throwable);
  }
}
