package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (com.crashlytics.android, not served by any registry; a
 * crash-reporting service). Nothing is reported; the user's identifier goes to the device log.
 */
public class Crashlytics {

    public static void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "user " + identifier);
    }
}
