/*
 * Stateless Func1 that maps a Gson JsonObject to the value of RegisterFragment.getSecurityCode;
 * since it keeps no state, getInstance always returns the one shared INSTANCE.
 */
package com.aldato.dududiary.activities.account;

import com.google.gson.JsonObject;

import rx.functions.Func1;

final class RegisterFragmentJsonMapper implements Func1 {
  private static final RegisterFragmentJsonMapper INSTANCE = new RegisterFragmentJsonMapper();

  private RegisterFragmentJsonMapper() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override public Object call(Object jsonObject) {
    return RegisterFragment.getSecurityCode((JsonObject) jsonObject);
  }
}
