/*
 * Runnable that calls openMyClassInfo on a MainActivity.MenuClickListener when run.
 */
package com.aldato.dududiary.activities.main;

final class OpenMyClassInfoRunnable implements Runnable {
    /**
     * Strong reference to the callbacks object, held for as long as this runnable is.
     */
    private final MainActivity.MenuClickListener callbacks;

    private OpenMyClassInfoRunnable(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new OpenMyClassInfoRunnable(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new OpenMyClassInfoRunnable(callbacks);
    }

    @Override
    public void run() {
        callbacks.openMyClassInfo();
    }
}
