/*
 * RxJava Action1 that passes an emitted Throwable to MeFragment.onTaskError.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class MeErrorAction implements Action1 {
    private final MeFragment fragment;

    private MeErrorAction(final MeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(final MeFragment fragment) {
        return new MeErrorAction(fragment);
    }

    private static Action1 createShared(final MeFragment fragment) {
        return new MeErrorAction(fragment);
    }

    @Override
    public void call(final Object p) {
        // Raw Action1 hands over Object, so a non-Throwable payload throws ClassCastException
        // here.
        fragment.onTaskError((Throwable) p);
    }
}
