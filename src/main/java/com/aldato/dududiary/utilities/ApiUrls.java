package com.aldato.dududiary.utilities;

/**
 * Web pages the app opens; the system property points a run at another host.
 */
public class ApiUrls {
    public static final String discoverUrl = System.getProperty("dududiary.discoverUrl",
            "http://www.portal.example/discover?from=app");
}
