/*
 * A Runnable that holds the title, content, image path, target URL and progress dialog of one
 * Weibo share. When run, it passes all five to the activity's performShare in that order.
 * Capturing them at creation lets the share run later, for example after being posted to a
 * handler, with the values as they were when captured.
 */
package com.aldato.dududiary.activities;

import android.app.ProgressDialog;

final class WeiboShareRunnable implements Runnable {
    private final WeiboShareActivity activity;
    private final String title;
    private final String content;
    private final String imagePath;
    private final String targetUrl;
    /**
     * Only the reference is kept, so performShare works with the caller's own ProgressDialog
     * object.
     */
    private final ProgressDialog progressDialog;

    private WeiboShareRunnable(WeiboShareActivity activity,
                               String title,
                               String content,
                               String imagePath,
                               String targetUrl,
                               ProgressDialog progressDialog) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
        this.targetUrl = targetUrl;
        this.progressDialog = progressDialog;
    }

    public static Runnable create(WeiboShareActivity activity,
                                  String title,
                                  String content,
                                  String imagePath,
                                  String targetUrl,
                                  ProgressDialog progressDialog) {
        return new WeiboShareRunnable(activity, title, content, imagePath, targetUrl, progressDialog);
    }

    private static Runnable newInstance(WeiboShareActivity activity,
                                        String title,
                                        String content,
                                        String imagePath,
                                        String targetUrl,
                                        ProgressDialog progressDialog) {
        return new WeiboShareRunnable(activity, title, content, imagePath, targetUrl, progressDialog);
    }

    @Override
    public void run() {
        // There are no null checks, so any of these values may reach performShare as null.
        activity.performShare(title, content, imagePath, targetUrl, progressDialog);
    }
}
