/*
 * RxJava Action1 for the error path: it passes the emitted Throwable to
 * HomeFragment.onPostsLoadFailed, together with two flags fixed at creation.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class HomeErrorAction implements Action1 {
    private final HomeFragment fragment;
    private final boolean firstFlag;
    /**
     * Passed in the same order as given to create, so the failure handler sees the flag values of
     * the call that built this action.
     */
    private final boolean secondFlag;

    private HomeErrorAction(final HomeFragment fragment, final boolean firstFlag, final boolean secondFlag) {
        this.fragment = fragment;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Action1 create(final HomeFragment fragment, final boolean firstFlag, final boolean secondFlag) {
        return new HomeErrorAction(fragment, firstFlag, secondFlag);
    }

    private static Action1 createShared(final HomeFragment fragment,
                                        final boolean firstFlag,
                                        final boolean secondFlag) {
        return new HomeErrorAction(fragment, firstFlag, secondFlag);
    }

    @Override
    public void call(final Object p) {
        // A payload that is not a Throwable fails this cast with ClassCastException.
        fragment.onPostsLoadFailed(firstFlag, secondFlag, (Throwable) p);
    }
}
