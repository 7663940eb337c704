package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's UMServiceFactory (not served by any registry): one service for each
 * descriptor.
 */
public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        if (!services.containsKey(descriptor)) {
            services.put(descriptor, new UMSocialService());
        }
        return services.get(descriptor);
    }
}
