package com.umeng.message;

/**
 * Stand-in for Umeng push's IUmengRegisterCallback (not served by any registry).
 */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
