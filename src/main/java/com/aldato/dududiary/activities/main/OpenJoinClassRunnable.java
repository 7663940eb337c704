/*
 * Runnable that calls openJoinClass on a MainActivity.MenuClickListener when run.
 */
package com.aldato.dududiary.activities.main;

final class OpenJoinClassRunnable implements Runnable {
    /**
     * Strong reference to the callbacks object, held for as long as this runnable lives.
     */
    private final MainActivity.MenuClickListener callbacks;

    private OpenJoinClassRunnable(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new OpenJoinClassRunnable(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new OpenJoinClassRunnable(callbacks);
    }

    @Override
    public void run() {
        callbacks.openJoinClass();
    }
}
