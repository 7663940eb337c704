/*
 * Forwards an Rx error to the activity's static printError. The item is cast to Throwable, and one
 * stateless instance is shared.
 */
package com.aldato.dududiary.activities.main.timeline;

final class TimelineErrorAction implements rx.functions.Action1 {
    private static final TimelineErrorAction INSTANCE = new TimelineErrorAction();

    private TimelineErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return TimelineErrorAction.INSTANCE;
    }

    @Override
    public void call(Object p1) {
        TimelineActivity.printError((Throwable) p1);
    }
}
