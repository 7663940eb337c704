/*
 * Ties an input dialog to the profile fragment. When a button is clicked, the fragment, that input
 * dialog, the clicked dialog and the button index go to the fragment's static name-confirmed
 * dispatcher.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

import com.aldato.dududiary.views.InputDialog;

final class ProfilePickerListener implements DialogInterface.OnClickListener {
    private final SettingsUserProfileFragment fragment;
    /**
     * Held because the click callback itself carries no reference to this InputDialog.
     */
    private final InputDialog picker;

    private ProfilePickerListener(SettingsUserProfileFragment fragment, InputDialog picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    public static DialogInterface.OnClickListener create(SettingsUserProfileFragment fragment, InputDialog picker) {
        return new ProfilePickerListener(fragment, picker);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserProfileFragment.dispatchNameConfirmed(fragment, picker, dialogInterface, i);
    }
}
