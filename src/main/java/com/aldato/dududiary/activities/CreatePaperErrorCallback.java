/*
 * An RxJava error action that forwards any Throwable from a subscription to the create paper
 * activity's showError, so the activity decides how a failure is shown. Each instance is bound to
 * one activity.
 */
package com.aldato.dududiary.activities;

import rx.functions.Action1;

final class CreatePaperErrorCallback implements Action1<Throwable> {
    private final CreatePaperActivity activity;

    private CreatePaperErrorCallback(CreatePaperActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(CreatePaperActivity activity) {
        return new CreatePaperErrorCallback(activity);
    }

    private static Action1<Throwable> newInstance(CreatePaperActivity activity) {
        return new CreatePaperErrorCallback(activity);
    }

    @Override
    public void call(Throwable throwable) {
        activity.showError(throwable);
    }
}
