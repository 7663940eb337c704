package io.fabric.sdk.android;

import android.util.Log;

/**
 * Stand-in for Fabric's Logger (not served by any registry): writes to the device log.
 */
public class Logger {

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
