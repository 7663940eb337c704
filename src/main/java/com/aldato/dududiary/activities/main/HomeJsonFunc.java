/*
 * RxJava Func1 that maps a Gson JsonObject through HomeFragment.parseMessageCount and emits the
 * result downstream.
 */
package com.aldato.dududiary.activities.main;

import com.google.gson.JsonObject;

import rx.functions.Func1;

final class HomeJsonFunc implements Func1 {
    private final HomeFragment fragment;

    private HomeJsonFunc(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(final HomeFragment fragment) {
        return new HomeJsonFunc(fragment);
    }

    private static Func1 createShared(final HomeFragment fragment) {
        return new HomeJsonFunc(fragment);
    }

    @Override
    public Object call(final Object p) {
        // Only the cast happens here. Any reading of fields from the object is left to
        // parseMessageCount.
        return fragment.parseMessageCount((JsonObject) p);
    }
}
