package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social's SocializeListeners (not served by any registry).
 */
public class SocializeListeners {

    public interface SnsPostListener {
        void onComplete(SHARE_MEDIA platform, int eCode);
    }

    public interface UMAuthListener {
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }
}
