package com.aldato.dududiary.activities.main;

/**
 * Defers openInviteFamilies on the MenuClickListener until run. Nothing is checked first, so
 * callbacks must not be null.
 */
final class CallbacksRunnableA implements Runnable {
    private final MainActivity.MenuClickListener callbacks;

    private CallbacksRunnableA(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new CallbacksRunnableA(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new CallbacksRunnableA(callbacks);
    }

    @Override
    public void run() {
        callbacks.openInviteFamilies();
    }
}
