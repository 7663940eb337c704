package com.aldato.dududiary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Uploads the photos and video of post jobs; DDApiClient reports each file's progress to it.
 * Only what DDApiClient calls is here.
 */
public class PhotoUploadService extends Service {

    private long uploadingId = -1;
    private float uploadingPercent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The photo row (DDPostJobPhoto.mId) being uploaded and its progress, 0 to 1. */
    public void onPhotoProgress(long photoId, float percent) {
        uploadingId = photoId;
        uploadingPercent = percent;
    }

    /** The post job row (DDPostJob.mId) whose video is being uploaded and its progress, 0 to 1. */
    public void onVideoProgress(long jobId, float percent) {
        uploadingId = jobId;
        uploadingPercent = percent;
    }
}
