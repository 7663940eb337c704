/*
 * RxJava Func3 combiner that casts three emissions to Gson JsonObject and emits what
 * HomeFragment.parseUnreadCounts returns for them.
 */
package com.aldato.dududiary.activities.main;

import com.google.gson.JsonObject;

import rx.functions.Func3;

final class HomeJsonTripleFunc implements Func3 {
    private final HomeFragment fragment;

    private HomeJsonTripleFunc(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Func3 create(final HomeFragment fragment) {
        return new HomeJsonTripleFunc(fragment);
    }

    private static Func3 createShared(final HomeFragment fragment) {
        return new HomeJsonTripleFunc(fragment);
    }

    @Override
    public Object call(final Object p0, final Object p1, final Object p2) {
        // Positions are kept from first to third, so the source order in the combining operator
        // decides which object each parameter receives.
        return fragment.parseUnreadCounts((JsonObject) p0, (JsonObject) p1, (JsonObject) p2);
    }
}
