package com.aldato.dududiary.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the update check has seen and asked: the newest version found, and when the version was
 * last checked and each prompt last shown. A check and each prompt for a version come at most
 * once a day.
 */
public class UpdateStore {
    static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private final SharedPreferences prefs;

    public UpdateStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getLastNewVersion() {
        return prefs.getInt("last_new_version", 0);
    }

    public void setLastNewVersion(int version) {
        prefs.edit().putInt("last_new_version", version).apply();
    }

    /**
     * True at most once a day; a true answer counts as the day's check.
     */
    public boolean isVersionCheckDue() {
        long now = System.currentTimeMillis();
        if (now - prefs.getLong("last_check", 0) < DAY_MILLIS) {
            return false;
        }
        prefs.edit().putLong("last_check", now).apply();
        return true;
    }

    public boolean shouldPromptUpdate(int version) {
        return isPromptDue("update", version);
    }

    public void recordUpdatePrompt(int version) {
        recordPrompt("update", version);
    }

    public boolean shouldPromptInstall(int version) {
        return isPromptDue("install", version);
    }

    public void recordInstallPrompt(int version) {
        recordPrompt("install", version);
    }

    private boolean isPromptDue(String kind, int version) {
        return System.currentTimeMillis() - prefs.getLong(kind + "_prompt_" + version, 0) >= DAY_MILLIS;
    }

    private void recordPrompt(String kind, int version) {
        prefs.edit().putLong(kind + "_prompt_" + version, System.currentTimeMillis()).apply();
    }
}
