/*
 * Stateless Action1 singleton that passes an emitted Throwable to the static
 * HomeFragment.logNetworkError. Having no fields, it is shared as one instance.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class HomeErrorLogAction implements Action1 {
    private static final HomeErrorLogAction INSTANCE = new HomeErrorLogAction();

    private HomeErrorLogAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object p) {
        HomeFragment.logNetworkError((Throwable) p);
    }
}
