package server;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend (not the real server): an answer other than JSON with status
 * 200, e.g. a created record (201) or a stored file.
 */
public class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8",
                Server.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
