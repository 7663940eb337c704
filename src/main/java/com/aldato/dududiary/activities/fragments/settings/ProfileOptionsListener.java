/*
 * Forwards a gender dialog click, together with the title and value arrays it was built with, to
 * the profile fragment's static selection handler.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ProfileOptionsListener implements DialogInterface.OnClickListener {
    private final String[] titles;
    /**
     * No fragment is held here, since the handler it calls is static.
     */
    private final String[] values;

    private ProfileOptionsListener(String[] titles, String[] values) {
        this.titles = titles;
        this.values = values;
    }

    public static DialogInterface.OnClickListener create(String[] titles, String[] values) {
        return new ProfileOptionsListener(titles, values);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserProfileFragment.selectGender(titles, values, dialogInterface, i);
    }
}
