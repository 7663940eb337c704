/*
 * Callback through which a settings refresh can be signalled.
 */
package com.aldato.dududiary.activities.fragments.settings;

public interface SettingsCallback {
    void onSettingsRefresh();
}
