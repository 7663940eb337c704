package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's backend (not the real server): class notifications and the user's
 * notifications about their posts. POST /dudu_notifications publishes a notification to a class
 * the teacher teaches, as form fields or as a JSON body that may name the students it is sent to:
 * a title and content are required (422), its photos (photo_urls) must be files in the file store
 * and its students in the class (404). GET /classes/{id}/dudu_notifications lists a class's
 * notifications newest first, each unread for a member other than its author until they read it
 * (POST /dudu_notifications/{id}/read_by with its class_id); GET
 * /classes/{id}/dudu_notifications/unread_count counts the unread ones newer than from_id; GET
 * /dudu_notifications/{id} gives one. GET /popups gives the unread class notifications (of
 * class_id, else of every class the user teaches) that the user was not shown yet; record_read
 * records them shown. GET /notifications lists the user's notifications about their posts in
 * class_id (PostArea's), newest first, and PATCH /notifications/{id} sets one read or unread.
 */
public class NotificationArea implements Area {

    public static class Notice {
        public final int id;
        public final int classId;
        public final Store.User author;
        public String typeName;
        public String actionType;
        public String title;
        public String content;
        public List<PostArea.Photo> photos = new ArrayList<>();
        public List<Integer> studentIds = new ArrayList<>();
        public String createdAt = Store.now();
        public String updatedAt = createdAt;
        final transient Set<Store.User> readBy = new HashSet<>();
        final transient Set<Store.User> shownTo = new HashSet<>();

        Notice(int id, int classId, Store.User author) {
            this.id = id;
            this.classId = classId;
            this.author = author;
            readBy.add(author);
        }
    }

    /** The class notifications, oldest first. */
    public final List<Notice> notices = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/dudu_notifications", this::create);
        routes.api("GET", "/classes/{classId}/dudu_notifications", this::list);
        routes.api("GET", "/classes/{classId}/dudu_notifications/unread_count", this::unreadCount);
        routes.api("GET", "/dudu_notifications/{id}", call -> view(notice(call), call.user()));
        routes.api("POST", "/dudu_notifications/{id}/read_by", this::read);
        routes.api("GET", "/popups", this::popups);
        routes.api("GET", "/notifications", NotificationArea::messages);
        routes.api("PATCH", "/notifications/{id}", NotificationArea::setUnread);
    }

    /** A notification of the author's to the class, as POST /dudu_notifications makes it. */
    public synchronized Notice addNotice(Store store, Store.User author, int classId, String title, String content) {
        Notice notice = new Notice(store.nextId(), classId, author);
        notice.typeName = "班级通知";
        notice.actionType = "DuduNotificationActions::ViewClassNotification";
        notice.title = title;
        notice.content = content;
        notices.add(notice);
        return notice;
    }

    /** The form's fields, or the JSON body's. */
    private static JsonObject body(Call call) throws Exception {
        String type = call.header("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            return call.json();
        }
        JsonObject body = new JsonObject();
        body.add("photo_urls", new JsonArray());
        for (String pair : new String(call.body(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            String name = URLDecoder.decode(kv[0], "UTF-8");
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (name.equals("photo_urls[]")) {
                body.getAsJsonArray("photo_urls").add(value);
            } else {
                body.addProperty(name, value);
            }
        }
        return body;
    }

    private static String text(JsonObject body, String name) throws ApiError {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) {
            throw new ApiError(422, 422, name + " can't be blank");
        }
        return e.getAsString();
    }

    private static JsonArray array(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    private Object create(Call call) throws Exception {
        Store.User user = call.user();
        JsonObject body = body(call);
        ClassArea.SchoolClass c = call.store().area(ClassArea.class)
                .taughtClass(user, body.get("class_id").getAsInt());
        Notice notice = new Notice(call.store().nextId(), c.id, user);
        notice.typeName = body.has("type_name") ? body.get("type_name").getAsString() : null;
        notice.actionType = body.has("action_type") ? body.get("action_type").getAsString() : null;
        notice.title = text(body, "title");
        notice.content = text(body, "content");
        for (JsonElement url : array(body, "photo_urls")) {
            String key = new URI(url.getAsString()).getPath().substring(1);
            if (!call.store().files.containsKey(key)) {
                throw new ApiError(404, 404, "no such file: " + key);
            }
            notice.photos.add(new PostArea.Photo(call.store().nextId(), url.getAsString()));
        }
        for (JsonElement id : array(body, "student_ids")) {
            if (c.students.stream().noneMatch(s -> s.id == id.getAsInt())) {
                throw new ApiError(404, 404, "no such student in the class: " + id);
            }
            notice.studentIds.add(id.getAsInt());
        }
        synchronized (this) {
            notices.add(notice);
            return Reply.json(201, view(notice, user));
        }
    }

    /** The notification as the user sees it, with its unread flag. Hold this area's lock. */
    private static JsonObject view(Notice notice, Store.User user) {
        JsonObject json = Server.GSON.toJsonTree(notice).getAsJsonObject();
        json.addProperty("unread", !notice.readBy.contains(user));
        return json;
    }

    /** The class's notifications the user can read: those of a class they teach, else 404. */
    private synchronized List<Notice> noticesOf(Call call, int classId) throws ApiError {
        call.store().area(ClassArea.class).taughtClass(call.user(), classId);
        List<Notice> result = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.classId == classId) {
                result.add(0, notice);
            }
        }
        return result;
    }

    private synchronized Notice notice(Call call) throws ApiError {
        int id = call.pathInt("id");
        for (Notice notice : notices) {
            if (notice.id == id) {
                noticesOf(call, notice.classId);
                return notice;
            }
        }
        throw new ApiError(404, 404, "no such notification: " + id);
    }

    private synchronized Object list(Call call) throws ApiError {
        List<JsonObject> result = new ArrayList<>();
        for (Notice notice : noticesOf(call, call.pathInt("classId"))) {
            result.add(view(notice, call.user()));
        }
        return Collections.singletonMap("dudu_notifications", result);
    }

    private synchronized Object unreadCount(Call call) throws ApiError {
        String from = call.query("from_id");
        int count = 0;
        for (Notice notice : noticesOf(call, call.pathInt("classId"))) {
            if (!notice.readBy.contains(call.user()) && (from == null || notice.id > Integer.parseInt(from))) {
                count++;
            }
        }
        return Collections.singletonMap("unread_count", count);
    }

    /** 404 for a class_id other than the notification's. */
    private synchronized Object read(Call call) throws Exception {
        Notice notice = notice(call);
        JsonElement classId = body(call).get("class_id");
        if (classId == null || classId.getAsInt() != notice.classId) {
            throw new ApiError(404, 404, "notification " + notice.id + " is not of class " + classId);
        }
        notice.readBy.add(call.user());
        return new JsonObject();
    }

    private synchronized Object popups(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_id");
        ClassArea classes = call.store().area(ClassArea.class);
        if (classId != null) {
            classes.taughtClass(user, Integer.parseInt(classId));
        }
        List<JsonObject> result = new ArrayList<>();
        for (Notice notice : notices) {
            boolean ofClass = classId != null ? notice.classId == Integer.parseInt(classId)
                    : classes.find(notice.classId).teachers.contains(user);
            if (ofClass && !notice.readBy.contains(user) && !notice.shownTo.contains(user)) {
                JsonObject popup = new JsonObject();
                popup.addProperty("id", notice.id);
                popup.addProperty("title", notice.title);
                popup.addProperty("content", notice.content);
                popup.addProperty("action_type", "ViewClassNotification");
                if (!notice.photos.isEmpty()) {
                    popup.add("photo", Server.GSON.toJsonTree(notice.photos.get(0)));
                }
                result.add(popup);
                if (Boolean.parseBoolean(call.query("record_read"))) {
                    notice.shownTo.add(user);
                }
            }
        }
        return result;
    }

    private static Object messages(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_id");
        if (classId == null) {
            throw new ApiError(400, 400, "class_id is missing");
        }
        List<PostArea.Notification> result = new ArrayList<>();
        synchronized (call.store()) {
            for (PostArea.Notification n : call.store().area(PostArea.class).notifications) {
                if (n.recipient == user && n.classId == Integer.parseInt(classId)) {
                    result.add(0, n);
                }
            }
        }
        return result;
    }

    /** 404 for a notification of another user's. */
    private static Object setUnread(Call call) throws Exception {
        Store.User user = call.user();
        int id = call.pathInt("id");
        JsonElement unread = body(call).get("unread");
        synchronized (call.store()) {
            for (PostArea.Notification n : call.store().area(PostArea.class).notifications) {
                if (n.id == id && n.recipient == user) {
                    n.unread = unread != null && unread.getAsBoolean();
                    return n;
                }
            }
        }
        throw new ApiError(404, 404, "no such notification: " + id);
    }
}
