package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had (not the real server): the JDK's HTTP
 * server with the data in memory. It answers the app's API under /api/v1 and /api/v2, takes the
 * file store's form upload at / and serves the stored files at /KEY. Errors come in the app's
 * envelope. Start it in-process with start(0) (a free port) or from the command line:
 * {@code server.Server [port [login password fullName [class=NAME:STUDENT,...]...]...]}, each
 * triple a teacher, each class= a class of the teacher before it with its students.
 */
public class Server {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping().create();

    /** The areas of endpoints; an issue that adds an area adds it here. */
    static List<Area> areas() {
        ClassArea classes = new ClassArea();
        return Arrays.<Area>asList(
                new AuthArea(),
                new UpdateArea(),
                new FileArea(),
                new ProfileArea(),
                new SignupArea(),
                classes,
                new PointArea(classes),
                new SchoolArea(classes),
                new TimelineArea(),
                new NotificationArea(),
                new PostArea(),
                new EvaluationArea(),
                new HealthArea(),
                new ArtworkArea(),
                new JobArea(),
                new OauthArea(),
                new AccountArea(),
                new LevelArea());
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final List<Area> areas = areas();
    private final Routes routes = new Routes();

    private Server(int port) throws IOException {
        store.areas = areas;
        for (Area area : areas) {
            area.register(routes);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts a server on the port, 0 for a free one. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public Store store() {
        return store;
    }

    /** The running instance of an area, e.g. to add its records from a test. */
    public <T extends Area> T area(Class<T> type) {
        return store.area(type);
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, store);
            Routes.Handler handler = routes.find(call);
            if (handler == null) {
                throw new ApiError(404, 404, "no such endpoint: " + call.method + " " + call.path);
            }
            Object result = handler.handle(call);
            reply = result instanceof Reply ? (Reply) result : Reply.json(200, result);
        } catch (ApiError e) {
            reply = Reply.json(e.status, envelope(e));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, envelope(new ApiError(500, 500, String.valueOf(e))));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    static JsonObject envelope(ApiError e) {
        JsonObject error = new JsonObject();
        error.addProperty("code", e.code);
        error.addProperty("message", e.getMessage());
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject result = new JsonObject();
        result.add("errors", errors);
        result.addProperty("status", e.status);
        return result;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Store.Profile teacher = null;
        for (int i = 1; i < args.length; ) {
            if (args[i].startsWith("class=")) {
                // class=NAME:STUDENT,STUDENT... is a class of the teacher before it
                String[] spec = args[i++].substring(6).split(":", 2);
                ClassArea area = server.area(ClassArea.class);
                ClassArea.SchoolClass c = area.createClass(server.store(), teacher.user, spec[0], "");
                for (String student : spec.length > 1 ? spec[1].split(",") : new String[0]) {
                    area.addStudent(server.store(), c, student);
                }
            } else if (i + 2 < args.length) {
                teacher = server.store().createTeacher(args[i], args[i + 1], args[i + 2]);
                i += 3;
            } else {
                break;
            }
        }
        System.out.println("stand-in server at " + server.url());
    }
}
