/*
 * An RxJava action that hands a loaded raw List straight to the create paper activity's showIcons.
 * The list is untyped here, so its element type is set by the upstream stream and not by this
 * class.
 */
package com.aldato.dududiary.activities;

import java.util.List;

import rx.functions.Action1;

final class CreatePaperListCallback implements Action1<List> {
    private final CreatePaperActivity activity;

    private CreatePaperListCallback(CreatePaperActivity activity) {
        this.activity = activity;
    }

    public static Action1<List> create(CreatePaperActivity activity) {
        return new CreatePaperListCallback(activity);
    }

    private static Action1<List> newInstance(CreatePaperActivity activity) {
        return new CreatePaperListCallback(activity);
    }

    @Override
    public void call(List pointCategoryInfoList) {
        activity.showIcons(pointCategoryInfoList);
    }
}
