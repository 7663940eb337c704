/*
 * Lets the hosting activity react when a settings row is chosen.
 */
package com.aldato.dududiary.activities.fragments.settings;

public interface OnSettingsClickListener {
    void onItemSelected(SettingsItem item);
}
