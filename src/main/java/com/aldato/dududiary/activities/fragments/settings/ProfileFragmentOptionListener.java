/*
 * Keeps the fragment and the option labels that a gender dialog was built from. On a click it
 * passes them, the dialog and the chosen index to the profile fragment's static gender dispatcher.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ProfileFragmentOptionListener implements DialogInterface.OnClickListener {
    /**
     * Stored because the click reports only an index, not the option text.
     */
    private final String[] options;
    private final SettingsUserProfileFragment fragment;

    private ProfileFragmentOptionListener(SettingsUserProfileFragment fragment, String[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    public static DialogInterface.OnClickListener create(SettingsUserProfileFragment fragment, String[] options) {
        return new ProfileFragmentOptionListener(fragment, options);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserProfileFragment.dispatchGenderSelected(fragment, options, dialogInterface, i);
    }
}
