/*
 * RxJava Action1 that passes an emitted MeFragment.ProfileBundle to MeFragment.showProfile.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class MeResultAction implements Action1 {
    private final MeFragment fragment;

    private MeResultAction(final MeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(final MeFragment fragment) {
        return new MeResultAction(fragment);
    }

    private static Action1 createShared(final MeFragment fragment) {
        return new MeResultAction(fragment);
    }

    @Override
    public void call(final Object p) {
        // Any other emission type throws ClassCastException at this cast before showProfile runs.
        fragment.showProfile((MeFragment.ProfileBundle) p);
    }
}
