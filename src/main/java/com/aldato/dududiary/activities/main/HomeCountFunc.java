/*
 * RxJava Func1 mapping step that turns an Integer emission into whatever
 * HomeFragment.scrollToTopIfNeeded returns, passing two flags fixed at creation.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Func1;

final class HomeCountFunc implements Func1 {
    private final HomeFragment fragment;
    private final boolean firstFlag;
    private final boolean secondFlag;

    private HomeCountFunc(final HomeFragment fragment, final boolean firstFlag, final boolean secondFlag) {
        this.fragment = fragment;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Func1 create(final HomeFragment fragment, final boolean firstFlag, final boolean secondFlag) {
        return new HomeCountFunc(fragment, firstFlag, secondFlag);
    }

    private static Func1 createShared(final HomeFragment fragment,
                                      final boolean firstFlag,
                                      final boolean secondFlag) {
        return new HomeCountFunc(fragment, firstFlag, secondFlag);
    }

    @Override
    public Object call(final Object p) {
        // The returned value becomes the next emission downstream. A non-Integer input throws
        // ClassCastException before the fragment is reached.
        return fragment.scrollToTopIfNeeded(firstFlag, secondFlag, (Integer) p);
    }
}
