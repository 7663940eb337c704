package server;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not the real server): the routing table. An API route answers
 * under both /api/v1 and /api/v2; a {name} in its path is a path parameter.
 */
public class Routes {

    /** An endpoint: returns the object to send as JSON (status 200), or a Reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final Pattern API_PREFIX = Pattern.compile("^/api/v[12](/.*)$");

    private static class Route {
        final String method;
        final Pattern path;
        final List<String> names = new ArrayList<>();
        final boolean api;
        final Handler handler;

        Route(String method, String path, boolean api, Handler handler) {
            this.method = method;
            this.api = api;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            while (m.find()) {
                names.add(m.group(1));
            }
            this.path = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** An endpoint of the app's API, e.g. api("GET", "/profiles/me", handler). */
    public void api(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** An endpoint outside the API, matched against the whole path. */
    public void raw(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    Handler find(Call call) {
        Matcher prefix = API_PREFIX.matcher(call.path);
        for (Route route : routes) {
            if (!route.method.equals(call.method)) {
                continue;
            }
            String path = route.api ? (prefix.matches() ? prefix.group(1) : null) : call.path;
            Matcher m = path == null ? null : route.path.matcher(path);
            if (m != null && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    call.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                return route.handler;
            }
        }
        return null;
    }
}
