package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for Umeng social's UMSsoHandler (not served by any registry). The stand-in signs in
 * without the platform's app, so there is nothing to register and no result to take.
 */
public class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
