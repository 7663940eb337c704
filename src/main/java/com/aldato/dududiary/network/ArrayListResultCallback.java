/*
 * AndroidAsync FutureCallback that binds a key, context, request code and Retrofit callback at
 * creation. When the future completes, it hands all of these, with the exception and result, to
 * DDApiClient.onUserAvatarUploaded. create and newInstance build identical objects; only create is
 * public.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import java.util.ArrayList;

import retrofit.Callback;

final class ArrayListResultCallback implements com.koushikdutta.async.future.FutureCallback {
  private final String key;
  private final Context context;
  private final int requestCode;
  private final Callback callback;

  private ArrayListResultCallback(
      String key, Context context, int requestCode, Callback callback) {
    this.key = key;
    this.context = context;
    this.requestCode = requestCode;
    this.callback = callback;
  }

  public static com.koushikdutta.async.future.FutureCallback create(
      String key, Context context, int requestCode, Callback callback) {
    return new ArrayListResultCallback(key, context, requestCode, callback);
  }

  private static com.koushikdutta.async.future.FutureCallback newInstance(
      String key, Context context, int requestCode, Callback callback) {
    return new ArrayListResultCallback(key, context, requestCode, callback);
  }

  @Override public void onCompleted(Exception e, Object result) {
    // The raw result is cast to ArrayList; a null result passes through as null, and any non-list
    // result throws ClassCastException.
    DDApiClient.onUserAvatarUploaded(key, context, requestCode, callback, e, (ArrayList) result);
  }
}
