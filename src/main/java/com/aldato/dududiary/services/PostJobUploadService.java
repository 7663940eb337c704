package com.aldato.dududiary.services;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.UploadPostJobFailedException;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.provider.dao.DDPostJob;
import com.aldato.dududiary.provider.dao.DDPostJobMention;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;
import com.aldato.dududiary.provider.dao.DDPostJobPrivate;
import com.aldato.dududiary.utilities.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upload queue. Each start works through the post jobs stored in the database, oldest first,
 * on a background thread: a job's video or photos go to the file store, then the post to the
 * server (DDApiClient.uploadPostJobSync), and a job that went through is removed. The queue stops
 * at a job that fails, when paused, and off Wi-Fi while the Wi-Fi-only option is on; the next
 * start goes on from there. Each step is broadcast in-process as action_post_job_started,
 * _updated (a file's progress), _succeed or _failed; the status and the job being uploaded are
 * read with currentStatus and currentUploadInfo.
 */
public class PostJobUploadService extends PhotoUploadService {

    public static final String ACTION_STARTED = "com.aldato.dududiary.action_post_job_started";
    public static final String ACTION_UPDATED = "com.aldato.dududiary.action_post_job_updated";
    public static final String ACTION_SUCCEED = "com.aldato.dududiary.action_post_job_succeed";
    public static final String ACTION_FAILED = "com.aldato.dududiary.action_post_job_failed";

    public enum Status {
        StatusIdle,
        StatusUploading,
        StatusPaused,
        /** No network, or no Wi-Fi while the Wi-Fi-only option is on. */
        StatusErrorNetwork,
        StatusErrorFailed,
        /** A photo or video of the job is no longer on the device. */
        StatusErrorMissingAsset
    }

    /**
     * The jobs in the queue (count, and pendingCount under the name the social stream reads) and
     * the job at its head: its text (title) and the file being uploaded (fileName).
     */
    public static class UploadJobInfo {
        public int count;
        public int pendingCount;
        public String title;
        public String fileName;
    }

    public class LocalBinder extends Binder {
        public PostJobUploadService getService() {
            return PostJobUploadService.this;
        }
    }

    private static volatile Status status = Status.StatusIdle;
    private static volatile UploadJobInfo uploadInfo = new UploadJobInfo();
    private static volatile boolean paused;

    private final IBinder binder = new LocalBinder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DDPostJob uploadingJob;

    public static void start(Context context) {
        context.startService(new Intent(context, PostJobUploadService.class));
    }

    public static Status currentStatus() {
        return status;
    }

    public static Status getStatus() {
        return currentStatus();
    }

    public static UploadJobInfo currentUploadInfo() {
        return uploadInfo;
    }

    public static UploadJobInfo getCurrentJobInfo() {
        return currentUploadInfo();
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Pausing lets the job being uploaded finish; resuming starts the queue again.
     */
    public static void setPaused(Context context, boolean pause) {
        paused = pause;
        if (pause) {
            if (status != Status.StatusUploading) {
                status = Status.StatusPaused;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATED));
            }
        } else {
            start(context);
        }
    }

    /**
     * The queued jobs, oldest first, each with its photos, mentions and the students it is
     * visible to.
     */
    public static ArrayList<DDPostJob> loadJobs(Context context) {
        ArrayList<DDPostJob> jobs = DDDAO.restoreList(context, context.getContentResolver()
                .query(DDPostJob.CONTENT_URI, null, null, null, "_id"), DDPostJob.class);
        for (DDPostJob job : jobs) {
            String[] args = {String.valueOf(job.mId)};
            job.photos = DDDAO.restoreList(context, context.getContentResolver()
                    .query(DDPostJobPhoto.CONTENT_URI, null, "job_id = ?", args, "_id"), DDPostJobPhoto.class);
            job.mentions = DDDAO.restoreList(context, context.getContentResolver()
                    .query(DDPostJobMention.CONTENT_URI, null, "job_id = ?", args, "_id"), DDPostJobMention.class);
            job.privateForStudents = DDDAO.restoreList(context, context.getContentResolver()
                    .query(DDPostJobPrivate.CONTENT_URI, null, "job_id = ?", args, "_id"), DDPostJobPrivate.class);
        }
        return jobs;
    }

    /** Removes the job and its rows from the queue. */
    public static void deleteJob(Context context, DDPostJob job) {
        String[] args = {String.valueOf(job.mId)};
        context.getContentResolver().delete(DDPostJobPhoto.CONTENT_URI, "job_id = ?", args);
        context.getContentResolver().delete(DDPostJobMention.CONTENT_URI, "job_id = ?", args);
        context.getContentResolver().delete(DDPostJobPrivate.CONTENT_URI, "job_id = ?", args);
        context.getContentResolver().delete(DDPostJob.CONTENT_URI, "_id = ?", args);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uploadJobs();
            }
        });
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    private void uploadJobs() {
        while (true) {
            ArrayList<DDPostJob> jobs = loadJobs(this);
            if (jobs.isEmpty()) {
                setStatus(Status.StatusIdle, jobs, null);
                return;
            }
            DDPostJob job = jobs.get(0);
            boolean wifiOnly = AppPreferences.isUploadWifiOnly(this);
            if (paused) {
                setStatus(Status.StatusPaused, jobs, job);
                return;
            }
            if (wifiOnly ? !NetworkUtils.isWifiConnected(this) : !NetworkUtils.isNetworkAvailable(this)) {
                setStatus(Status.StatusErrorNetwork, jobs, job);
                return;
            }
            uploadingJob = job;
            setStatus(Status.StatusUploading, jobs, job);
            broadcast(ACTION_STARTED);
            try {
                // the application's context: Ion drops a request whose service it can't see running
                DDApiClient.uploadPostJobSync(getApplicationContext(), job, this, wifiOnly, false);
                deleteJob(this, job);
                broadcast(ACTION_SUCCEED);
            } catch (UploadPostJobFailedException e) {
                setStatus(failedStatus(e.reason), jobs, job);
                broadcast(ACTION_FAILED);
                return;
            }
        }
    }

    private Status failedStatus(int reason) {
        if (reason == 1) {
            return Status.StatusErrorMissingAsset;
        }
        if (reason == 5 || !NetworkUtils.isNetworkAvailable(this)) {
            return Status.StatusErrorNetwork;
        }
        return Status.StatusErrorFailed;
    }

    private void setStatus(Status newStatus, ArrayList<DDPostJob> jobs, DDPostJob job) {
        UploadJobInfo info = new UploadJobInfo();
        info.count = jobs.size();
        info.pendingCount = jobs.size();
        if (job != null) {
            info.title = job.text;
            info.fileName = new File(job.videoPath != null ? job.videoPath
                    : job.photos.isEmpty() ? "" : job.photos.get(0).filePath).getName();
        }
        uploadInfo = info;
        status = newStatus;
        broadcast(ACTION_UPDATED);
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    @Override
    public void onPhotoProgress(long photoId, float percent) {
        super.onPhotoProgress(photoId, percent);
        for (DDPostJobPhoto photo : uploadingJob.photos) {
            if (photo.mId == photoId) {
                uploadInfo.fileName = new File(photo.filePath).getName();
            }
        }
        broadcast(ACTION_UPDATED);
    }

    @Override
    public void onVideoProgress(long jobId, float percent) {
        super.onVideoProgress(jobId, percent);
        broadcast(ACTION_UPDATED);
    }
}
