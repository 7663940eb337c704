package com.aldato.dududiary.activities.main;

import android.view.View;

import com.aldato.dududiary.models.DDGlobalNotification;

/**
 * Click handler bound to one dialog and one notification. Each click hands both captured values
 * and the clicked view to HomeFragment$2.access$5200.
 */
final class NotificationClickListener implements View.OnClickListener {
    private final HomeFragment$2 postActionListener;
    private final android.support.v7.app.d dialog;
    private final DDGlobalNotification notification;

    private NotificationClickListener(HomeFragment$2 postActionListener,
                                      android.support.v7.app.d dialog, DDGlobalNotification notification) {
        this.postActionListener = postActionListener;
        this.dialog = dialog;
        this.notification = notification;
    }

    /**
     * Each call builds a new listener, so every notification row keeps its own captured values.
     */
    public static View.OnClickListener create(HomeFragment$2 postActionListener,
                                   android.support.v7.app.d dialog, DDGlobalNotification notification) {
        return new NotificationClickListener(postActionListener, dialog, notification);
    }

    @Override
    public void onClick(View view) {
        HomeFragment$2.access$5200(postActionListener, dialog, notification, view);
    }
}
