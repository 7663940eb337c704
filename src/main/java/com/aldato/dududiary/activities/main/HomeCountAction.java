/*
 * RxJava Action1 that gives an Integer emission to HomeFragment.onPostsLoaded, together with two
 * flags fixed at creation.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class HomeCountAction implements Action1 {
    private final HomeFragment fragment;
    /**
     * Both flags keep the values given to create and are passed in the same order. A later change
     * in the fragment's state does not reach an already built action.
     */
    private final boolean firstFlag;
    private final boolean secondFlag;

    private HomeCountAction(final HomeFragment fragment,
                            final boolean firstFlag,
                            final boolean secondFlag) {
        this.fragment = fragment;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Action1 create(final HomeFragment fragment,
                                 final boolean firstFlag,
                                 final boolean secondFlag) {
        return new HomeCountAction(fragment, firstFlag, secondFlag);
    }

    private static Action1 createShared(final HomeFragment fragment,
                                        final boolean firstFlag,
                                        final boolean secondFlag) {
        return new HomeCountAction(fragment, firstFlag, secondFlag);
    }

    @Override
    public void call(final Object p) {
        // Raw Action1 receives Object. An emission that is not an Integer fails this cast with
        // ClassCastException before the fragment is called.
        fragment.onPostsLoaded(firstFlag, secondFlag, ((Integer) p));
    }
}
