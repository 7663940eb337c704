/*
 * Hands every click on any dialog it is attached to to the fragment's static cancel handler. It
 * holds no fields, so one instance made at class load is shared.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.content.DialogInterface;

final class TimelineDismissClickListener implements DialogInterface.OnClickListener {
    private static final TimelineDismissClickListener INSTANCE = new TimelineDismissClickListener();

    private TimelineDismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return TimelineDismissClickListener.INSTANCE;
    }

    @Override
    public void onClick(DialogInterface p0, int p1) {
        TimelineContentFragment.onDialogCancel(p0, p1);
    }
}
