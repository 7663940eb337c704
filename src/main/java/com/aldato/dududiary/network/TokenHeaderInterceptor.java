/*
 * Retrofit interceptor that binds a context and one fixed header name and value. On each request
 * it passes all three, with the request, to DDApiClient.addBasicAuthHeaderFromContext. Unlike
 * HeaderInterceptor, that target method also receives the context.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import retrofit.RequestInterceptor;

/**
 * Like HeaderInterceptor, but it also holds a context for DDApiClient.addBasicAuthHeaderFromContext.
 * Name and value are fixed at creation.
 */
final class TokenHeaderInterceptor implements RequestInterceptor {
  private final Context context;
  private final String headerName;
  private final String headerValue;

  private TokenHeaderInterceptor(
      Context context, String headerName, String headerValue) {
    this.context = context;
    this.headerName = headerName;
    this.headerValue = headerValue;
  }

  public static RequestInterceptor create(
      Context context, String headerName, String headerValue) {
    return new TokenHeaderInterceptor(context, headerName, headerValue);
  }

  /**
   * Private duplicate of create that is not called in this class.
   */
  private static RequestInterceptor newInstance(
      Context context, String headerName, String headerValue) {
    return new TokenHeaderInterceptor(context, headerName, headerValue);
  }

  @Override public void intercept(RequestInterceptor.RequestFacade request) {
    DDApiClient.addBasicAuthHeaderFromContext(context, headerName, headerValue, request);
  }
}
