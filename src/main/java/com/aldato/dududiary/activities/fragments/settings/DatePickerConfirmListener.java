/*
 * Keeps the fragment and date picker that a birthday dialog was built with. On a button click it
 * hands both, with the dialog and button index, to the profile fragment's static birthday
 * dispatcher.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;
import android.widget.DatePicker;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    private final SettingsUserProfileFragment fragment;
    /**
     * Stored at creation because the click callback itself receives only the dialog and the button
     * index.
     */
    private final DatePicker datePicker;

    private DatePickerConfirmListener(SettingsUserProfileFragment fragment, DatePicker datePicker) {
        this.fragment = fragment;
        this.datePicker = datePicker;
    }

    public static DialogInterface.OnClickListener create(SettingsUserProfileFragment fragment, DatePicker datePicker) {
        return new DatePickerConfirmListener(fragment, datePicker);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserProfileFragment.dispatchBirthdaySet(fragment, datePicker, dialogInterface, i);
    }

}
