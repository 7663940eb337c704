package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng social's QZoneSsoHandler (not served by any registry).
 */
public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
