package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mechat SDK's MCUserConfig (not served by any registry): takes the visitor's
 * info and custom fields that the chat screen then shows.
 */
public class MCUserConfig {

    private static final Map<String, String> userInfo = new HashMap<>();

    public static Map<String, String> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Context context, Map<String, String> info, Map<String, String> extra,
                            OnUserInfoListener listener) {
        userInfo.clear();
        userInfo.putAll(info);
        userInfo.putAll(extra);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public interface OnUserInfoListener {
        void onSuccess();
    }
}
