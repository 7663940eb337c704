package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.callback.FailureCallback;

/**
 * Stand-in for the Qupai video recorder's service (com.duanqu.qupai, not served by any registry;
 * a device). The record page is {@link RecordActivity}, which hands back the video file and
 * thumbnail that the system properties qupai.video and qupai.thumbnail give; with no video set,
 * the recorder fails to start.
 */
public class QupaiService {

    public void showRecordPage(Activity activity, int requestCode, boolean withAudio, FailureCallback callback) {
        if (System.getProperty("qupai.video") == null) {
            callback.onFailure(-1, "no recorder");
            return;
        }
        activity.startActivityForResult(new Intent(activity, RecordActivity.class), requestCode);
    }

    /**
     * The files were given, not recorded, so they are kept.
     */
    public void deleteDraft(Context context, Intent data) {
    }
}
