/*
 * Runnable that calls openInviteFamilies on a MainActivity.MenuClickListener when run.
 */
package com.aldato.dududiary.activities.main;

final class OpenInviteFamiliesRunnable implements Runnable {
    /**
     * Strong reference to the callbacks object, held for as long as this runnable is.
     */
    private final MainActivity.MenuClickListener callbacks;

    private OpenInviteFamiliesRunnable(final MainActivity.MenuClickListener callbacks) {
        this.callbacks = callbacks;
    }

    public static Runnable create(final MainActivity.MenuClickListener callbacks) {
        return new OpenInviteFamiliesRunnable(callbacks);
    }

    private static Runnable createShared(final MainActivity.MenuClickListener callbacks) {
        return new OpenInviteFamiliesRunnable(callbacks);
    }

    @Override
    public void run() {
        callbacks.openInviteFamilies();
    }
}
