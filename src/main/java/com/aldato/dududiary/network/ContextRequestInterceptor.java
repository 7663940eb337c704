/*
 * Retrofit interceptor holding one Context, so that the static DDApiClient.addCommonHeaders can be
 * reached from the per-request hook.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import retrofit.RequestInterceptor;

/**
 * Runs for every request. DDApiClient.addCommonHeaders adds the common headers using the held
 * context.
 */
final class ContextRequestInterceptor implements RequestInterceptor {
  /**
   * Kept for the interceptor's lifetime, so the passed context stays reachable as long as the
   * interceptor is.
   */
  private final Context context;

  private ContextRequestInterceptor(
      Context context) {
    this.context = context;
  }

  public static RequestInterceptor create(
      Context context) {
    return new ContextRequestInterceptor(context);
  }

  /**
   * Same construction as create but private, and it is not called in this class.
   */
  private static RequestInterceptor newInstance(
      Context context) {
    return new ContextRequestInterceptor(context);
  }

  @Override public void intercept(RequestInterceptor.RequestFacade request) {
    DDApiClient.addCommonHeaders(context, request);
  }
}
