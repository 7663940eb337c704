/*
 * Qiniu progress handler bound to one upload service and one photo. It relays every progress
 * report to DDApiClient.updatePhotoProgress, so a single static method can update the right
 * photo's state.
 */
package com.aldato.dududiary.network;

import com.qiniu.android.storage.UpProgressHandler;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;
import com.aldato.dududiary.services.PhotoUploadService;

/**
 * Qiniu progress handler that forwards each report, together with the bound service and photo, to
 * DDApiClient.updatePhotoProgress.
 */
final class PhotoProgressHandler implements UpProgressHandler {
  private final PhotoUploadService service;
  private final DDPostJobPhoto photo;

  private PhotoProgressHandler(
      PhotoUploadService service, DDPostJobPhoto photo) {
    this.service = service;
    this.photo = photo;
  }

  public static UpProgressHandler create(
      PhotoUploadService service, DDPostJobPhoto photo) {
    return new PhotoProgressHandler(service, photo);
  }

  private static UpProgressHandler newInstance(
      PhotoUploadService service, DDPostJobPhoto photo) {
    return new PhotoProgressHandler(service, photo);
  }

  /**
   * The key and percent are passed as reported by the Qiniu SDK, without scaling or filtering.
   */
  @Override public void progress(String key, double percent) {
    DDApiClient.updatePhotoProgress(service, photo, key, percent);
  }
}
