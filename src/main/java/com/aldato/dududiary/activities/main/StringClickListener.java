package com.aldato.dududiary.activities.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Same shape as NotificationClickListener but captures a message string. Clicks go to
 * GlobalNotificationCallback.openUrl with the dialog, the message and the clicked view.
 */
final class StringClickListener implements View.OnClickListener {
    private final GlobalNotificationCallback postActionListener;
    private final AlertDialog dialog;
    private final String message;

    private StringClickListener(GlobalNotificationCallback postActionListener,
                                AlertDialog dialog, String message) {
        this.postActionListener = postActionListener;
        this.dialog = dialog;
        this.message = message;
    }

    /**
     * A fresh instance per call keeps each message bound to its own view.
     */
    public static View.OnClickListener create(GlobalNotificationCallback postActionListener,
                                      AlertDialog dialog, String message) {
        return new StringClickListener(postActionListener, dialog, message);
    }

    @Override
    public void onClick(View view) {
        postActionListener.openUrl(dialog, message, view);
    }
}
