package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Stand-in for the app's backend and its version feed (not the real services). Once a release is
 * published, GET /version (the feed, outside the API) gives its version, short version,
 * changelog and installUrl, the APK served at /apk/DUDU{version}.apk; GET /app_update_status says
 * whether the update to that short version is forced. GET /discover is the Discover tab's page,
 * a heading and a link to the feed.
 */
public class UpdateArea implements Area {

    private volatile int version;
    private volatile String versionShort;
    private volatile String changelog;
    private volatile boolean force;

    @Override
    public void register(Routes routes) {
        routes.raw("GET", "/version", this::feed);
        routes.raw("GET", "/apk/{name}", this::apk);
        routes.raw("GET", "/discover", call -> new Reply(200, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>发现</title></head><body><h1>发现</h1>"
                        + "<p><a href=\"/version\">最新版本</a></p></body></html>").getBytes(StandardCharsets.UTF_8)));
        routes.api("GET", "/app_update_status", call -> Collections.singletonMap("force_update",
                force && String.valueOf(call.query("new_version")).equals(versionShort)));
    }

    /** The release that the feed gives from now on. */
    public void publish(int version, String versionShort, String changelog, boolean force) {
        this.versionShort = versionShort;
        this.changelog = changelog;
        this.force = force;
        this.version = version;
    }

    private Object feed(Call call) throws ApiError {
        if (version == 0) {
            throw new ApiError(404, 404, "nothing published");
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("version", version);
        feed.addProperty("versionShort", versionShort);
        feed.addProperty("changelog", changelog);
        feed.addProperty("installUrl", "http://" + call.header("Host") + "/apk/DUDU" + version + ".apk");
        return Reply.json(200, feed);
    }

    private Object apk(Call call) throws ApiError {
        if (version == 0 || !call.pathParams.get("name").equals("DUDU" + version + ".apk")) {
            throw new ApiError(404, 404, "no such apk");
        }
        return new Reply(200, "application/vnd.android.package-archive",
                ("stand-in package " + versionShort).getBytes(StandardCharsets.UTF_8));
    }
}
