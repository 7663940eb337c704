/*
 * Async completion callback that carries three strings chosen when the request is made and, once
 * the request finishes, hands them to the owner's onShareResult together with the error and the
 * result as a Gson JsonObject.
 */
package com.aldato.dududiary.activities.main;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

final class HomeJsonCallback implements FutureCallback {
  private final HomeFragment.PostActionListener owner;

  private final String firstArg;

  private final String secondArg;

  private final String thirdArg;

  private HomeJsonCallback(HomeFragment.PostActionListener owner, String firstArg,
      String secondArg, String thirdArg) {
    this.owner = owner;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
  }

  @Override public void onCompleted(Exception e, Object result) {
    // A non-null result of any other type throws ClassCastException here; a null result passes
    // through so onShareResult can look at e.
    owner.onShareResult(firstArg,secondArg,thirdArg,e,(JsonObject)result);
  }

  public static FutureCallback create(HomeFragment.PostActionListener owner, String firstArg,
      String secondArg, String thirdArg) {
    return new HomeJsonCallback(owner,firstArg,secondArg,thirdArg);
  }

  private static FutureCallback newCallback(HomeFragment.PostActionListener owner, String firstArg,
      String secondArg, String thirdArg) {
    return new HomeJsonCallback(owner,firstArg,secondArg,thirdArg);
  }
}
