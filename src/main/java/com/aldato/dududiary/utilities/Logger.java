/*
 * Static wrappers over android.util.Log: log and debug write at debug level, info and error at
 * their own levels, all under TAG.
 */
package com.aldato.dududiary.utilities;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
    private static final String TAG = "Dududiary";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Uses the caller's tag instead of TAG.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
