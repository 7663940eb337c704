/*
 * AndroidAsync FutureCallback that carries a context, a list position and a Retrofit callback into
 * DDApiClient.onStudentAvatarUploaded when its future finishes.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import java.util.ArrayList;

import retrofit.Callback;

/**
 * Binds context, position and callback for DDApiClient.onStudentAvatarUploaded.
 */
final class ResultCallback implements com.koushikdutta.async.future.FutureCallback {
  private final Context context;
  /**
   * Position is fixed at creation, so each upload in a list needs its own instance to report its
   * own index.
   */
  private final int position;
  private final Callback callback;

  private ResultCallback(
      Context context, int position, Callback callback) {
    this.context = context;
    this.position = position;
    this.callback = callback;
  }

  public static com.koushikdutta.async.future.FutureCallback create(
      Context context, int position, Callback callback) {
    return new ResultCallback(context, position, callback);
  }

  private static com.koushikdutta.async.future.FutureCallback newInstance(
      Context context, int position, Callback callback) {
    return new ResultCallback(context, position, callback);
  }

  @Override public void onCompleted(Exception e, Object result) {
    // A null result reaches the handler as null; a result that is not an ArrayList throws
    // ClassCastException during the cast.
    DDApiClient.onStudentAvatarUploaded(context, position, callback, e, (ArrayList) result);
  }
}
