package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Same shape as NotificationClickListener but captures a message string. Clicks go to
 * HomeFragment$2.access$5400 with the dialog, the message and the clicked view.
 */
final class StringClickListener implements View.OnClickListener {
    private final HomeFragment$2 postActionListener;
    private final android.support.v7.app.d dialog;
    private final String message;

    private StringClickListener(HomeFragment$2 postActionListener,
                                android.support.v7.app.d dialog, String message) {
        this.postActionListener = postActionListener;
        this.dialog = dialog;
        this.message = message;
    }

    /**
     * A fresh instance per call keeps each message bound to its own view.
     */
    public static View.OnClickListener create(HomeFragment$2 postActionListener,
                                      android.support.v7.app.d dialog, String message) {
        return new StringClickListener(postActionListener, dialog, message);
    }

    @Override
    public void onClick(View view) {
        HomeFragment$2.access$5400(postActionListener, dialog, message, view);
    }
}
