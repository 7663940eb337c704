package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend and its file store (not the real services). GET
 * /files/uptoken gives an upload token, "ACCESS_KEY:SIGNATURE:POLICY" with the policy
 * {"scope":..,"deadline":..} in URL-safe base64 and an HMAC-SHA1 signature. The store's form
 * upload (POST / with token, key and file) checks the token and keeps the file under its key;
 * GET /KEY serves it back.
 */
public class FileArea implements Area {

    private static final String ACCESS_KEY = "stand-in";
    private static final long TOKEN_SECONDS = 3600;

    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/files/uptoken", this::uploadToken);
        routes.raw("POST", "/", this::upload);
        routes.raw("GET", "/(?!api/).+", this::download);
    }

    private Object uploadToken(Call call) throws Exception {
        call.user();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "dududiary");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return Collections.singletonMap("uptoken", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
    }

    private Object upload(Call call) throws Exception {
        Multipart form = call.multipart();
        String[] token = String.valueOf(form.field("token")).split(":");
        if (token.length != 3 || !token[1].equals(sign(token[2]))) {
            return storeError(401, "bad token");
        }
        JsonObject policy = Server.GSON.fromJson(
                new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8),
                JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return storeError(401, "token out of date");
        }
        String key = form.field("key");
        byte[] file = form.file("file");
        if (key == null || file == null) {
            return storeError(400, "key and file are required");
        }
        call.store().files.put(key, file);
        JsonObject result = new JsonObject();
        result.addProperty("key", key);
        result.addProperty("hash", base64(MessageDigest.getInstance("SHA-1").digest(file)));
        return Reply.json(200, result);
    }

    private Object download(Call call) throws ApiError {
        String key = call.path.substring(1);
        byte[] file = call.store().files.get(key);
        if (file == null) {
            throw new ApiError(404, 404, "no file " + key);
        }
        String type = key.endsWith(".mp4") ? "video/mp4"
                : key.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Reply(200, type, file);
    }

    /** The file store answers errors as {"error":"..."}, not in the app's envelope. */
    private static Reply storeError(int status, String message) {
        return Reply.json(status, Collections.singletonMap("error", message));
    }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
