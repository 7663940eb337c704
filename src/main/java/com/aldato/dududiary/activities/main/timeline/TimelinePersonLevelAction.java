/*
 * Bridges an Rx callback to the timeline activity. Each emitted item is cast to DDPersonLevel and
 * passed to showLevel on the activity fixed at creation.
 */
package com.aldato.dududiary.activities.main.timeline;

import com.aldato.dududiary.models.DDPersonLevel;

final class TimelinePersonLevelAction implements rx.functions.Action1 {
    private final TimelineActivity activity;

    private TimelinePersonLevelAction(TimelineActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(TimelineActivity activity) {
        return new TimelinePersonLevelAction(activity);
    }

    private static rx.functions.Action1 newInstance(TimelineActivity activity) {
        return new TimelinePersonLevelAction(activity);
    }

    @Override
    public void call(Object p1) {
        // A non-DDPersonLevel item fails here with a ClassCastException.
        this.activity.showLevel((DDPersonLevel) p1);
    }
}
