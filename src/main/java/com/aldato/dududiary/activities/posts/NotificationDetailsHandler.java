/*
 * Adapts an RxJava Action1 so that each emitted value, cast to a Gson JsonObject, goes to
 * NotificationListActivity.markAsRead together with the notification bound through the static
 * factory of.
 */
package com.aldato.dududiary.activities.posts;

import com.google.gson.JsonObject;
import com.aldato.dududiary.models.DDNotification;

import rx.functions.Action1;

final class NotificationDetailsHandler implements Action1 {
    private final NotificationListActivity activity;
    private final DDNotification notification;

    private NotificationDetailsHandler(NotificationListActivity activity, DDNotification notification) {
        this.activity = activity;
        this.notification = notification;
    }

    public static Action1 of(NotificationListActivity activity, DDNotification notification) {
        return new NotificationDetailsHandler(activity, notification);
    }

    private static Action1 create(NotificationListActivity activity, DDNotification notification) {
        return new NotificationDetailsHandler(activity, notification);
    }

    /**
     * A value that is not a JsonObject fails the cast with ClassCastException before markAsRead
     * runs.
     */
    @Override
    public void call(Object arg) {
        activity.markAsRead(notification, (JsonObject) arg);
    }
}
