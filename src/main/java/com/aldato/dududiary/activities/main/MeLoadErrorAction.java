/*
 * RxJava Action1 that passes an emitted Throwable to MeFragment.onLoadError.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class MeLoadErrorAction implements Action1 {
    private final MeFragment fragment;

    private MeLoadErrorAction(final MeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(final MeFragment fragment) {
        return new MeLoadErrorAction(fragment);
    }

    private static Action1 createShared(final MeFragment fragment) {
        return new MeLoadErrorAction(fragment);
    }

    @Override
    public void call(final Object p) {
        // The cast throws ClassCastException if the stream delivers something other than a
        // Throwable.
        fragment.onLoadError((Throwable) p);
    }
}
