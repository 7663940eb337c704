/*
 * Receives the completion of an asynchronous upload future and passes it to
 * PostActivity.handleUploadResult. The view, tag, key and path captured when the upload started go
 * along with it, so the one shared handler knows which upload the result belongs to.
 */
package com.aldato.dududiary.activities.posts;

import android.view.View;

import com.google.gson.JsonObject;

import com.koushikdutta.async.future.FutureCallback;

final class PostUploadCallback implements FutureCallback {

  private final PostActivity activity;
  private final View view;
  private final String uploadTag;
  private final String uploadKey;
  private final String uploadPath;

  private PostUploadCallback(PostActivity activity, final View view,
      final String uploadTag, final String uploadKey,
      final String uploadPath) {
    this.activity = activity;
    this.view = view;
    this.uploadTag = uploadTag;
    this.uploadKey = uploadKey;
    this.uploadPath = uploadPath;
  }

  public static FutureCallback create(PostActivity activity, final View view,
      final String uploadTag, final String uploadKey,
      final String uploadPath) {
    return new PostUploadCallback(activity, view, uploadTag, uploadKey, uploadPath);
  }

  private static FutureCallback createCopy(PostActivity activity, final View view,
      final String uploadTag, final String uploadKey,
      final String uploadPath) {
    return new PostUploadCallback(activity, view, uploadTag, uploadKey, uploadPath);
  }

  @Override
  public void onCompleted(final Exception e, final Object o) {
    // The result arrives untyped and is cast to JsonObject, so any other type throws
    // ClassCastException before the handler runs. A null result casts without error, and any
    // exception is passed through next to it.
    activity.handleUploadResult(view, uploadTag, uploadKey, uploadPath, e, (JsonObject) o);
  }
}
