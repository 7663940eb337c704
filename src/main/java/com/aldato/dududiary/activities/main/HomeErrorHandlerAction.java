/*
 * Stateless Action1 singleton that passes an emitted Throwable to the static
 * HomeFragment.logPopupError. It holds no fragment, so one instance is shared.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class HomeErrorHandlerAction implements Action1 {
    private static final HomeErrorHandlerAction INSTANCE = new HomeErrorHandlerAction();

    private HomeErrorHandlerAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object p) {
        HomeFragment.logPopupError((Throwable) p);
    }
}
