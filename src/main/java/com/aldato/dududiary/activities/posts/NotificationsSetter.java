/*
 * Adapts an RxJava Action1 so that each emitted value, cast to a raw ArrayList, is passed to the
 * bound NotificationListActivity through addNotifications.
 */
package com.aldato.dududiary.activities.posts;

import java.util.ArrayList;

import rx.functions.Action1;

final class NotificationsSetter implements Action1 {
    private final NotificationListActivity activity;

    private NotificationsSetter(NotificationListActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(NotificationListActivity activity) {
        return new NotificationsSetter(activity);
    }

    private static Action1 create(NotificationListActivity activity) {
        return new NotificationsSetter(activity);
    }

    /**
     * The raw cast checks only that the argument is an ArrayList; the element types are not
     * checked here.
     */
    @Override
    public void call(Object arg) {
        activity.addNotifications((ArrayList) arg);
    }
}
