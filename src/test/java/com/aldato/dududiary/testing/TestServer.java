package com.aldato.dududiary.testing;

import java.io.IOException;

import server.Server;

/**
 * Starts the backend stand-in in-process on a free port, once per Robolectric sandbox, and
 * points the client's settings (API host, photo host, upload host, version feed, Discover page)
 * at it. Call it before the first use of DDApiClient, e.g. in a @BeforeClass: the client reads the
 * settings once.
 */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    public static synchronized Server start() throws IOException {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("dududiary.baseUrl", server.url());
            System.setProperty("dududiary.photoBaseUrl", server.url() + "/");
            System.setProperty("dududiary.uploadHost", server.url());
            System.setProperty("dududiary.versionUrl", server.url() + "/version");
            System.setProperty("dududiary.discoverUrl", server.url() + "/discover?from=app");
        }
        return server;
    }
}
