/*
 * RxJava Action1 that passes a Gson JsonObject result to MeFragment.onTaskCompleted, tagged with
 * an index fixed at creation.
 */
package com.aldato.dududiary.activities.main;

import com.google.gson.JsonObject;

import rx.functions.Action1;

final class MeJsonAction implements Action1 {
    private final MeFragment fragment;
    /**
     * Stored by value in create, so each action reports the index it was built with.
     */
    private final int index;

    private MeJsonAction(final MeFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static Action1 create(final MeFragment fragment, final int index) {
        return new MeJsonAction(fragment, index);
    }

    private static Action1 createShared(final MeFragment fragment, final int index) {
        return new MeJsonAction(fragment, index);
    }

    @Override
    public void call(final Object p) {
        fragment.onTaskCompleted(index, (JsonObject)p);
    }
}
