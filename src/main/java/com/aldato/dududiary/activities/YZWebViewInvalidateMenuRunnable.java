/*
 * A Runnable that calls invalidateOptionsMenu on the web view activity, so its options menu is
 * rebuilt. Wrapping the call lets it be posted to run later, for example on the UI thread.
 */
package com.aldato.dududiary.activities;

final class YZWebViewInvalidateMenuRunnable implements Runnable {
    private final YZWebViewActivity activity;

    private YZWebViewInvalidateMenuRunnable(YZWebViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(YZWebViewActivity activity) {
        return new YZWebViewInvalidateMenuRunnable(activity);
    }

    private static Runnable newInstance(YZWebViewActivity activity) {
        return new YZWebViewInvalidateMenuRunnable(activity);
    }

    @Override
    public void run() {
        activity.invalidateOptionsMenu();
    }
}
