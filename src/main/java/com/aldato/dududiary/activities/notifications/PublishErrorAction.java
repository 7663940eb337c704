package com.aldato.dududiary.activities.notifications;

import rx.functions.Action1;

/**
 * Hands a failed notification request back to the fragment.
 */
final class PublishErrorAction implements Action1<Throwable> {

  private final PublishNotificationFragment fragment;

  private PublishErrorAction(PublishNotificationFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1<Throwable> create(PublishNotificationFragment fragment) {
    return new PublishErrorAction(fragment);
  }

  @Override
  public void call(Throwable error) {
    PublishNotificationFragment.dispatchSendError(fragment, error);
  }
}
