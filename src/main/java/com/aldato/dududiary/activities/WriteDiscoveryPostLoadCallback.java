/*
 * An Ion future callback for loading discovery posts. On completion it passes three things to
 * onPostsLoaded: the request parameters captured at creation, the exception, and the result cast
 * to a raw ArrayList. The activity therefore gets back the same params map it supplied.
 */
package com.aldato.dududiary.activities;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Map;

final class WriteDiscoveryPostLoadCallback implements FutureCallback {
    private final WriteDiscoveryPostActivity activity;
    private final Map params;

    private WriteDiscoveryPostLoadCallback(WriteDiscoveryPostActivity activity,
                                           Map params) {
        this.activity = activity;
        this.params = params;
    }

    public static FutureCallback create(WriteDiscoveryPostActivity activity,
                                        Map params) {
        return new WriteDiscoveryPostLoadCallback(activity, params);
    }

    private static FutureCallback newInstance(WriteDiscoveryPostActivity activity,
                                              Map params) {
        return new WriteDiscoveryPostLoadCallback(activity, params);
    }

    @Override
    public void onCompleted(Exception e, Object obj) {
        // A null result casts to null without error. A non-null result that is not an ArrayList
        // throws ClassCastException before the activity is called.
        activity.onPostsLoaded(params, e, (ArrayList) obj);
    }
}
