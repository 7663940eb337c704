/*
 * A Runnable that, when run, calls the record menu activity's runRecordMenuTask. It carries only
 * that activity reference.
 */
package com.aldato.dududiary.activities;

final class RecordMenuRunnable implements Runnable {
    private final RecordMenuActivity activity;

    private RecordMenuRunnable(RecordMenuActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(RecordMenuActivity activity) {
        return new RecordMenuRunnable(activity);
    }

    private static Runnable newInstance(RecordMenuActivity activity) {
        return new RecordMenuRunnable(activity);
    }

    @Override
    public void run() {
        activity.runRecordMenuTask();
    }
}
