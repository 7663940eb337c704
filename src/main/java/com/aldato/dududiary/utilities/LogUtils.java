package com.aldato.dududiary.utilities;

import android.util.Log;

public class LogUtils {
    /**
     * The class's simple name, cut to the 23 characters a log tag may have.
     */
    public static String createLogTag(Class<?> type) {
        String name = type.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
