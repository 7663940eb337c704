/*
 * RxJava Func2 combiner that takes two Gson JsonObject values and emits what
 * HomeFragment.parseMessageCounts returns for them.
 */
package com.aldato.dududiary.activities.main;

import com.google.gson.JsonObject;

import rx.functions.Func2;

final class HomeJsonPairFunc implements Func2 {
    private final HomeFragment fragment;

    private HomeJsonPairFunc(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Func2 create(final HomeFragment fragment) {
        return new HomeJsonPairFunc(fragment);
    }

    private static Func2 createShared(final HomeFragment fragment) {
        return new HomeJsonPairFunc(fragment);
    }

    @Override
    public Object call(final Object p1, final Object p2) {
        // Both values reach parseMessageCounts in the order the combining operator supplies them.
        // A value that is not a JsonObject throws ClassCastException here.
        return fragment.parseMessageCounts((JsonObject) p1, (JsonObject) p2);
    }
}
