/*
 * Adapts an RxJava Action1 into an error callback: each value it receives is cast to Throwable and
 * handed to the bound activity's showLoadError.
 */
package com.aldato.dududiary.activities.posts;

import rx.functions.Action1;

final class NotificationErrorHandler implements Action1 {
    private final NotificationListActivity activity;

    private NotificationErrorHandler(NotificationListActivity activity) {
        this.activity = activity;
    }

    public static Action1 of(NotificationListActivity activity) {
        return new NotificationErrorHandler(activity);
    }

    private static Action1 create(NotificationListActivity activity) {
        return new NotificationErrorHandler(activity);
    }

    /**
     * A non-Throwable argument throws ClassCastException here.
     */
    @Override
    public void call(Object arg) {
        activity.showLoadError((Throwable) arg);
    }
}
