package com.alibaba.sdk.android;

import android.content.Context;

import com.duanqu.qupai.sdk.android.QupaiService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba SDK's AlibabaSDK (not served by any registry): hands out the services
 * that the application's set-up (asyncInit) registered; before it, none.
 */
public class AlibabaSDK {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void asyncInit(Context context) {
        services.put(QupaiService.class, new QupaiService());
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
