/*
 * Runnable that calls openTimeline on a MainActivity.MenuClickListener when run.
 */
package com.aldato.dududiary.activities.main;

final class OpenTimelineRunnable implements Runnable {
    /**
     * Strong reference to the callbacks object, held for as long as this runnable lives.
     */
    private final MainActivity.MenuClickListener callbacks;

    private OpenTimelineRunnable(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new OpenTimelineRunnable(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new OpenTimelineRunnable(callbacks);
    }

    @Override
    public void run() {
        callbacks.openTimeline();
    }
}
