/*
 * Runnable that calls MainActivity.selectStudentAt with a position fixed at creation.
 */
package com.aldato.dududiary.activities.main;

final class MainPositionRunnable implements Runnable {
    private final MainActivity activity;
    /**
     * Stored by value when create runs. A later change to the caller's variable does not alter
     * which position is selected.
     */
    private final int position;

    private MainPositionRunnable(final MainActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Runnable create(final MainActivity activity, final int position) {
        return new MainPositionRunnable(activity, position);
    }

    private static Runnable createShared(final MainActivity activity, final int position) {
        return new MainPositionRunnable(activity, position);
    }

    @Override
    public void run() {
        activity.selectStudentAt(position);
    }
}
