package com.aldato.dududiary.activities.main;

/**
 * Defers openJoinClass on the MenuClickListener until run. Nothing is checked first, so callbacks
 * must not be null.
 */
final class CallbacksRunnableB implements Runnable {
    private final MainActivity.MenuClickListener callbacks;

    private CallbacksRunnableB(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new CallbacksRunnableB(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new CallbacksRunnableB(callbacks);
    }

    @Override
    public void run() {
        callbacks.openJoinClass();
    }
}
