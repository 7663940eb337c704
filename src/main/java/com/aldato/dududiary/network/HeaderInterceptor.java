/*
 * Retrofit interceptor that stores one header name and value and passes both, with each request,
 * to DDApiClient.addBasicAuthHeader.
 */
package com.aldato.dududiary.network;

import retrofit.RequestInterceptor;

/**
 * Header name and value are fixed at creation. They are applied to every request through
 * DDApiClient.addBasicAuthHeader.
 */
final class HeaderInterceptor implements RequestInterceptor {
  private final String headerName;
  private final String headerValue;

  private HeaderInterceptor(
      String headerName, String headerValue) {
    this.headerName = headerName;
    this.headerValue = headerValue;
  }

  public static RequestInterceptor create(
      String headerName, String headerValue) {
    return new HeaderInterceptor(headerName, headerValue);
  }

  /**
   * Private duplicate of create that is not called in this class.
   */
  private static RequestInterceptor newInstance(
      String headerName, String headerValue) {
    return new HeaderInterceptor(headerName, headerValue);
  }

  /**
   * Name and value are final, so every request sees the same pair; changing them means creating a
   * new interceptor.
   */
  @Override public void intercept(RequestInterceptor.RequestFacade request) {
    DDApiClient.addBasicAuthHeader(headerName, headerValue, request);
  }
}
