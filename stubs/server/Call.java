package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not the real server): one request, with its parameters, body
 * and the token auth of the user who sent it.
 */
public class Call {
    private static final Pattern TOKEN = Pattern.compile("^Token token=\"([^\"]*)\"$");

    final String method;
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final Store store;
    private final HttpExchange exchange;
    private final byte[] body;
    private Multipart multipart;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        this.body = readAll(exchange.getRequestBody());
    }

    public Store store() {
        return store;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public int pathInt(String name) {
        return Integer.parseInt(pathParams.get(name));
    }

    public String query(String name) {
        return query.get(name);
    }

    public byte[] body() {
        return body;
    }

    /** The JSON body; an empty body is an empty object. */
    public JsonObject json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /** A parameter of a JSON or form body, else of the query; null without one. */
    public String param(String name) throws IOException {
        String type = String.valueOf(header("Content-Type"));
        if (type.contains("json")) {
            JsonObject json = json();
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
        if (type.contains("form-urlencoded")) {
            return form().get(name);
        }
        return query(name);
    }

    /** The fields of a form-encoded body. */
    public Map<String, String> form() throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(new String(body, StandardCharsets.UTF_8), form);
        return form;
    }

    /** The multipart/form-data body. */
    public Multipart multipart() throws ApiError {
        if (multipart == null) {
            multipart = Multipart.parse(header("Content-Type"), body);
        }
        return multipart;
    }

    /** The user of the Token header: 401 without a known token, 403 once it has expired. */
    public Store.User user() throws ApiError {
        Store.Session session = session();
        if (session.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(403, 403, "token expired");
        }
        return session.user;
    }

    /** The session of the Token header, expired or not; 401 without a known token. */
    public Store.Session session() throws ApiError {
        String token = token();
        Store.Session session = token == null ? null : store.session(token);
        if (session == null) {
            throw new ApiError(401, 401, "invalid token");
        }
        return session;
    }

    /** The token of the Token header, or null without one. */
    public String token() {
        String auth = header("Authorization");
        Matcher m = TOKEN.matcher(auth == null ? "" : auth);
        return m.matches() ? m.group(1) : null;
    }

    /** The login and password of a Basic header, or null without one. */
    public String[] basicAuth() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()),
                StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon < 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
    }

    static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
