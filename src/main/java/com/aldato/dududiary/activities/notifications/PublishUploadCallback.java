package com.aldato.dududiary.activities.notifications;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

/**
 * Upload completion callback of the notification's images. It carries the list the uploaded ids
 * go into, the title and the content, so that the fragment sends the notification with them.
 */
final class PublishUploadCallback implements FutureCallback {

  private final PublishNotificationFragment fragment;
  private final ArrayList<String> remoteIds;
  private final String title;
  private final String content;

  private PublishUploadCallback(PublishNotificationFragment fragment, ArrayList<String> remoteIds,
      String title, String content) {
    this.fragment = fragment;
    this.remoteIds = remoteIds;
    this.title = title;
    this.content = content;
  }

  public static FutureCallback create(PublishNotificationFragment fragment,
      ArrayList<String> remoteIds, String title, String content) {
    return new PublishUploadCallback(fragment, remoteIds, title, content);
  }

  @Override
  public void onCompleted(Exception e, Object result) {
    // A failed upload completes with its exception and a null list.
    fragment.onUploadComplete(remoteIds, title, content, e, (ArrayList) result);
  }
}
