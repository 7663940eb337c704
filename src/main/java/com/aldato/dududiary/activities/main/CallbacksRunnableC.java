package com.aldato.dududiary.activities.main;

/**
 * Defers openTimeline on the MenuClickListener until run. Nothing is checked first, so callbacks
 * must not be null.
 */
final class CallbacksRunnableC implements Runnable {
    private final MainActivity.MenuClickListener callbacks;

    private CallbacksRunnableC(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new CallbacksRunnableC(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new CallbacksRunnableC(callbacks);
    }

    @Override
    public void run() {
        callbacks.openTimeline();
    }
}
