/*
 * A Runnable for the splash screen that calls the activity's navigateNext when run, whether it was
 * posted with a delay or run at once. It keeps only the activity.
 */
package com.aldato.dududiary.activities;

final class SplashRunnable implements Runnable {
    private final SplashActivity activity;

    private SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SplashActivity activity) {
        return new SplashRunnable(activity);
    }

    private static Runnable newInstance(SplashActivity activity) {
        return new SplashRunnable(activity);
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
