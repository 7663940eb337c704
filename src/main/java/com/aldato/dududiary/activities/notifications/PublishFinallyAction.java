package com.aldato.dududiary.activities.notifications;

import rx.functions.Action0;

/**
 * Runs after the notification request ends, whether it succeeded or failed.
 */
final class PublishFinallyAction implements Action0 {

  private final PublishNotificationFragment fragment;

  private PublishFinallyAction(PublishNotificationFragment fragment) {
    this.fragment = fragment;
  }

  public static Action0 create(PublishNotificationFragment fragment) {
    return new PublishFinallyAction(fragment);
  }

  @Override
  public void call() {
    fragment.onRequestFinished();
  }
}
