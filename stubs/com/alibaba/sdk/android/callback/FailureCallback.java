package com.alibaba.sdk.android.callback;

/**
 * Stand-in for the Alibaba SDK's FailureCallback (not served by any registry).
 */
public interface FailureCallback {
    void onFailure(int code, String msg);
}
