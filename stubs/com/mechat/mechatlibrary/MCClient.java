package com.mechat.mechatlibrary;

import android.content.Context;

/**
 * Stand-in for the Mechat SDK's MCClient (support chat service, not served by any registry):
 * the application's set-up, without which the chat screen does not open.
 */
public class MCClient {

    private static String appKey;

    public static void init(Context context, String appKey) {
        MCClient.appKey = appKey;
    }

    public static boolean isInitialized() {
        return appKey != null;
    }
}
