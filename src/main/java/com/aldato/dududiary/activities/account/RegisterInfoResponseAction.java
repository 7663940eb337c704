/*
 * Action1 for the success side of registerWithPhone: casts the emitted object to a Retrofit
 * Response and passes it through dispatchRegisterResponse to handleRegisterResponse, which
 * branches on the HTTP status.
 */
package com.aldato.dududiary.activities.account;

import retrofit.client.Response;

import rx.functions.Action1;

final class RegisterInfoResponseAction implements Action1 {
  private final RegisterInfoFragment fragment;

  private RegisterInfoResponseAction(RegisterInfoFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(RegisterInfoFragment fragment) {
    return new RegisterInfoResponseAction(fragment);
  }

  @Override public void call(Object response) {
    RegisterInfoFragment.dispatchRegisterResponse(fragment, (Response) response);
  }
}
