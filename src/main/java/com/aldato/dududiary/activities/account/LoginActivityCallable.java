/*
 * Wraps a LoginActivity in an RxJava Func0 whose call() returns whatever the activity's
 * clearStatusBarTint() returns, so that method can be passed where a no-argument function is
 * taken.
 */
package com.aldato.dududiary.activities.account;

import rx.functions.Func0;

final class LoginActivityCallable implements Func0 {
  private final LoginActivity activity;

  private LoginActivityCallable(LoginActivity activity) {
    this.activity = activity;
  }

  public static Func0 create(LoginActivity activity) {
    return new LoginActivityCallable(activity);
  }

  @Override public Object call() {
    return activity.clearStatusBarTint();
  }
}
