/*
 * Runnable that calls MainActivity.selectClassAt with an index fixed at creation.
 */
package com.aldato.dududiary.activities.main;

final class MainIndexRunnable implements Runnable {
    private final MainActivity activity;
    /**
     * Captured by value in create, so the runnable selects this index even if it runs much later.
     */
    private final int index;

    private MainIndexRunnable(final MainActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(final MainActivity activity, final int index) {
        return new MainIndexRunnable(activity, index);
    }

    private static Runnable createShared(final MainActivity activity, final int index) {
        return new MainIndexRunnable(activity, index);
    }

    @Override
    public void run() {
        activity.selectClassAt(index);
    }
}
