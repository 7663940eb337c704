package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for Umeng social's SocializeConfig (not served by any registry). The stand-in shows no
 * toast, keeps no listener and never starts a platform's app, so no result belongs to an SSO
 * handler.
 */
public class SocializeConfig {

    public void closeToast() {
    }

    public void cleanListeners() {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
