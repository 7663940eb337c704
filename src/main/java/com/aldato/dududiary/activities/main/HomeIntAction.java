/*
 * RxJava Action1 that passes an Integer emission to HomeFragment.updateMessageBadge.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class HomeIntAction implements Action1 {
    private final HomeFragment fragment;

    private HomeIntAction(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(final HomeFragment fragment) {
        return new HomeIntAction(fragment);
    }

    private static Action1 createShared(final HomeFragment fragment) {
        return new HomeIntAction(fragment);
    }

    @Override
    public void call(final Object p) {
        // Raw Action1 takes Object. The cast throws ClassCastException if the stream emits any
        // type other than Integer.
        fragment.updateMessageBadge((Integer) p);
    }
}
