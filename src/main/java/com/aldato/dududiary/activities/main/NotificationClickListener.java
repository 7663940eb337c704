/*
 * Adapts a view click into a call on GlobalNotificationCallback, carrying the dialog and
 * notification that were fixed when the listener was built.
 */
package com.aldato.dududiary.activities.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.aldato.dududiary.models.DDGlobalNotification;

/**
 * Click handler bound to one dialog and one notification. Each click hands both captured values
 * and the clicked view to GlobalNotificationCallback.openClassNotification.
 */
final class NotificationClickListener implements View.OnClickListener {
    private final GlobalNotificationCallback postActionListener;
    private final AlertDialog dialog;
    private final DDGlobalNotification notification;

    private NotificationClickListener(GlobalNotificationCallback postActionListener,
                                      AlertDialog dialog, DDGlobalNotification notification) {
        this.postActionListener = postActionListener;
        this.dialog = dialog;
        this.notification = notification;
    }

    /**
     * The three arguments are stored as given without null checks, so a null callback would only
     * surface as a NullPointerException when the view is clicked.
     */
    public static View.OnClickListener create(GlobalNotificationCallback postActionListener,
                                   AlertDialog dialog, DDGlobalNotification notification) {
        return new NotificationClickListener(postActionListener, dialog, notification);
    }

    @Override
    public void onClick(View view) {
        postActionListener.openClassNotification(dialog, notification, view);
    }
}
