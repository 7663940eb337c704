/*
 * Turns a dialog button press into a call on the timeline fragment. The DatePicker is fixed when
 * the listener is built, so each listener serves one picker and hands it over with the dialog and
 * the pressed button.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.content.DialogInterface;
import android.widget.DatePicker;

final class TimelineDatePickerClickListener implements DialogInterface.OnClickListener {
    private final TimelineContentFragment fragment;
    private final DatePicker picker;

    private TimelineDatePickerClickListener(TimelineContentFragment fragment, DatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    public static DialogInterface.OnClickListener create(TimelineContentFragment fragment, DatePicker picker) {
        return new TimelineDatePickerClickListener(fragment, picker);
    }

    private static DialogInterface.OnClickListener newInstance(TimelineContentFragment fragment, DatePicker picker) {
        return new TimelineDatePickerClickListener(fragment, picker);
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        // The picker goes first, then the dialog and the button index exactly as the dialog passed
        // them.
        this.fragment.onDateSelected(this.picker, p1, p2);
    }
}
