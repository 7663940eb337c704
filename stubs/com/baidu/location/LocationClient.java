package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry; a device
 * service). start() reports, on the main thread, the location that the system properties
 * baidu.location.province, baidu.location.city and baidu.location.district give; with no city set
 * there is no fix and nothing is reported.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (System.getProperty("baidu.location.city") != null) {
            handler.post(report);
        }
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private void report() {
        BDLocation location = new BDLocation(System.getProperty("baidu.location.province"),
                System.getProperty("baidu.location.city"), System.getProperty("baidu.location.district"));
        // A listener may unregister itself while it is called.
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
