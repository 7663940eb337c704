package com.aldato.dududiary.activities.notifications;

import com.google.gson.JsonObject;

import rx.functions.Action1;

/**
 * Hands the server's reply to a sent notification back to the fragment.
 */
final class PublishSuccessAction implements Action1 {

  private final PublishNotificationFragment fragment;

  private PublishSuccessAction(PublishNotificationFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(PublishNotificationFragment fragment) {
    return new PublishSuccessAction(fragment);
  }

  @Override
  public void call(Object o) {
    PublishNotificationFragment.dispatchSendSuccess(fragment, (JsonObject) o);
  }
}
