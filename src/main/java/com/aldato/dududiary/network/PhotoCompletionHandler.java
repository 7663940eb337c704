/*
 * Qiniu upload completion handler bound to one photo and a shared CountDownLatch. It forwards the
 * upload outcome to DDApiClient.onPhotoUploaded.
 */
package com.aldato.dududiary.network;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Qiniu completion handler that forwards the result, photo and latch to
 * DDApiClient.onPhotoUploaded. This class never counts the latch down itself.
 */
final class PhotoCompletionHandler implements UpCompletionHandler {
  private final DDPostJobPhoto photo;
  /**
   * The same latch can be shared by several handlers so a waiting thread can track a batch of
   * uploads; this class only passes it on.
   */
  private final CountDownLatch latch;

  private PhotoCompletionHandler(
      DDPostJobPhoto photo, CountDownLatch latch) {
    this.photo = photo;
    this.latch = latch;
  }

  public static UpCompletionHandler create(
      DDPostJobPhoto photo, CountDownLatch latch) {
    return new PhotoCompletionHandler(photo, latch);
  }

  private static UpCompletionHandler newInstance(
      DDPostJobPhoto photo, CountDownLatch latch) {
    return new PhotoCompletionHandler(photo, latch);
  }

  @Override public void complete(
      String key, ResponseInfo info, JSONObject response) {
    // The key, response info and JSON response are forwarded unchanged; this handler inspects none
    // of them.
    DDApiClient.onPhotoUploaded(photo, latch, key, info, response);
  }
}
