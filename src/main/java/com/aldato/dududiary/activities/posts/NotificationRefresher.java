/*
 * Wraps the bound NotificationListActivity's refresh as an argument-free RxJava Action0, built
 * through the static factory of, so each call runs one refresh.
 */
package com.aldato.dududiary.activities.posts;

import rx.functions.Action0;

final class NotificationRefresher implements Action0 {
    private final NotificationListActivity activity;

    private NotificationRefresher(NotificationListActivity activity) {
        this.activity = activity;
    }

    public static Action0 of(NotificationListActivity activity) {
        return new NotificationRefresher(activity);
    }

    private static Action0 create(NotificationListActivity activity) {
        return new NotificationRefresher(activity);
    }

    @Override
    public void call() {
        activity.refresh();
    }
}
