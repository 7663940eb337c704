/*
 * RxJava Func1 that maps a DDPosts emission through HomeFragment.addPosts, with two flags fixed at
 * creation, and emits what addPosts returns.
 */
package com.aldato.dududiary.activities.main;

import com.aldato.dududiary.network.models.DDPosts;

import rx.functions.Func1;

final class HomePostsFunc implements Func1 {
    private final HomeFragment fragment;
    private final boolean firstFlag;
    /**
     * Both flags are stored as given to create and passed to addPosts in the same order. A value
     * changed on the fragment later does not affect this instance.
     */
    private final boolean secondFlag;

    private HomePostsFunc(final HomeFragment fragment, final boolean firstFlag, final boolean secondFlag) {
        this.fragment = fragment;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Func1 create(final HomeFragment fragment, final boolean firstFlag, final boolean secondFlag) {
        return new HomePostsFunc(fragment, firstFlag, secondFlag);
    }

    private static Func1 createShared(final HomeFragment fragment,
                                      final boolean firstFlag,
                                      final boolean secondFlag) {
        return new HomePostsFunc(fragment, firstFlag, secondFlag);
    }

    @Override
    public Object call(final Object p) {
        // The return value feeds the next operator. An emission that is not DDPosts throws
        // ClassCastException.
        return fragment.addPosts(firstFlag, secondFlag, (DDPosts) p);
    }
}
