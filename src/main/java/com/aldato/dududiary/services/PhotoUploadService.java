package com.aldato.dududiary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that uploads the photos and video of post jobs; DDApiClient reports each file's
 * progress to it. PostJobUploadService is the one the app runs.
 */
public class PhotoUploadService extends Service {

    protected long uploadingId = -1;
    protected float uploadingPercent;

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
