/*
 * Runnable wrapper that calls HomeFragment.moveIndicatorOffscreen when run, so whoever schedules
 * it can post or delay that call.
 */
package com.aldato.dududiary.activities.main;

final class HomeDeferredRunnable implements Runnable {
    /**
     * Strong reference to the fragment, held for as long as the runnable is.
     */
    private final HomeFragment fragment;

    private HomeDeferredRunnable(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(final HomeFragment fragment) {
        return new HomeDeferredRunnable(fragment);
    }

    private static Runnable createShared(final HomeFragment fragment) {
        return new HomeDeferredRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.moveIndicatorOffscreen();
    }
}
