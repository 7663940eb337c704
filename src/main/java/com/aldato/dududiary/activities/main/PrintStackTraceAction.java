/*
 * Stateless Action1 singleton that prints the stack trace of an emitted Throwable to standard
 * error.
 */
package com.aldato.dududiary.activities.main;

import rx.functions.Action1;

final class PrintStackTraceAction implements Action1 {
    /**
     * Having no fields, one instance is shared by every caller of getInstance.
     */
    private static final PrintStackTraceAction INSTANCE = new PrintStackTraceAction();

    private PrintStackTraceAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object p) {
        ((Throwable) p).printStackTrace();
    }
}
