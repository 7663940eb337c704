package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (not the real server): timelines, children tagged in photos and
 * videos, levels and share links, over the class feeds' posts (Store.posts). Registered before
 * PostArea, whose /posts/{id} would take /posts/profile. GET /posts/profile lists, in a
 * class the user teaches, the posts of one child (student_id: the post's student, mentioned, or
 * tagged in its photos or video) or of one author (author_id), newest first, of one kind (filter)
 * and time (from_date to to_date, epoch seconds), paged like the feed (from_id, to_id, limit);
 * each photo carries its photo_tags and the video its student_tags. POST
 * /photos/{id}/student_tags and /videos/{id}/student_tags tag a child of the post's class, GET
 * lists the tags, DELETE /student_tags/{id} takes one off. GET /teachers/user_level gives a
 * teacher's level from the posts they wrote and the achievements collected (LevelArea). POST
 * /posts/share gives a post's link, a page served at /api/v2/shared_posts/{token}.
 */
public class TimelineArea implements Area {

    static final int EXP_PER_POST = 10;
    static final int EXP_PER_LEVEL = 100;
    static final String[] TITLES = {"新手老师", "熟练老师", "优秀老师", "骨干老师", "金牌老师"};

    /** A child tagged in a photo or a video. */
    public static class Tag {
        public final int id;
        public final ClassArea.Student student;
        final transient String kind;
        final transient int fileId;

        Tag(int id, ClassArea.Student student, String kind, int fileId) {
            this.id = id;
            this.student = student;
            this.kind = kind;
            this.fileId = fileId;
        }
    }

    private final List<Tag> tags = new ArrayList<>();
    private final Map<String, Store.Post> shared = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/posts/profile", this::profile);
        routes.api("POST", "/posts/share", this::share);
        routes.api("GET", "/shared_posts/{token}", this::sharedPage);
        routes.api("GET", "/teachers/user_level", this::teacherLevel);
        for (String kind : new String[]{"photos", "videos"}) {
            routes.api("POST", "/" + kind + "/{fileId}/student_tags", call -> tag(call, kind));
            routes.api("GET", "/" + kind + "/{fileId}/student_tags", call -> {
                postOfFile(call, kind);
                return tagsOf(kind, call.pathInt("fileId"));
            });
        }
        routes.api("DELETE", "/student_tags/{tagId}", this::untag);
    }

    private Object profile(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_record_id");
        String studentId = call.query("student_id");
        String authorId = call.query("author_id");
        if (classId == null || studentId == null && authorId == null) {
            throw new ApiError(400, 400, "class_record_id and student_id or author_id are required");
        }
        int cid = call.store().area(ClassArea.class).taughtClass(user, Integer.parseInt(classId)).id;
        String filter = call.query("filter");
        Long fromDate = number(call.query("from_date"));
        Long toDate = number(call.query("to_date"));
        Long fromId = number(call.query("from_id"));
        Long toId = number(call.query("to_id"));
        Long limit = number(call.query("limit"));
        List<JsonObject> page = new ArrayList<>();
        synchronized (call.store()) {
            List<Store.Post> posts = call.store().posts;
            for (int i = posts.size() - 1; i >= 0; i--) {
                Store.Post post = posts.get(i);
                JsonObject json = view(post);
                long created = seconds(post.createdAt);
                if (post.classId != cid || post.unpublished || post.privateForAuthor && post.author != user
                        || authorId != null && post.author.id != Integer.parseInt(authorId)
                        || studentId != null && !about(json, Integer.parseInt(studentId))
                        || filter != null && !ofKind(json, filter)
                        || fromDate != null && created < fromDate || toDate != null && created >= toDate
                        || fromId != null && post.id <= fromId || toId != null && post.id >= toId) {
                    continue;
                }
                page.add(json);
            }
        }
        if (limit != null && page.size() > limit) {
            // Newer posts: the ones next to from_id, so the list has no gap.
            int start = fromId != null ? page.size() - limit.intValue() : 0;
            page = page.subList(start, start + limit.intValue());
        }
        return Collections.singletonMap("posts", page);
    }

    /** The post as the app reads it, each photo with its tags and the video with its own. */
    private JsonObject view(Store.Post post) {
        JsonObject json = Server.GSON.toJsonTree(post).getAsJsonObject();
        if (!json.has("photos")) {
            json.add("photos", new JsonArray());
        }
        for (JsonObject photo : files(json, "photos")) {
            photo.add("photo_tags", tagsOf("photos", photo.get("id").getAsInt()));
        }
        for (JsonObject video : files(json, "videos")) {
            video.add("student_tags", tagsOf("videos", video.get("id").getAsInt()));
        }
        return json;
    }

    private static List<JsonObject> files(JsonObject post, String kind) {
        List<JsonObject> result = new ArrayList<>();
        if (kind.equals("photos") && post.has("photos")) {
            for (JsonElement photo : post.getAsJsonArray("photos")) {
                result.add(photo.getAsJsonObject());
            }
        } else if (post.has("video")) {
            result.add(post.getAsJsonObject("video"));
        }
        return result;
    }

    /** The child is the post's student, is mentioned in it, or is tagged in its photos or video. */
    private static boolean about(JsonObject post, int studentId) {
        if (post.has("student") && post.getAsJsonObject("student").get("id").getAsInt() == studentId) {
            return true;
        }
        for (JsonElement mention : post.has("mentions") ? post.getAsJsonArray("mentions") : new JsonArray()) {
            if (mention.getAsJsonObject().get("target_id").getAsInt() == studentId) {
                return true;
            }
        }
        List<JsonElement> fileTags = new ArrayList<>();
        for (JsonObject photo : files(post, "photos")) {
            photo.getAsJsonArray("photo_tags").forEach(fileTags::add);
        }
        for (JsonObject video : files(post, "videos")) {
            video.getAsJsonArray("student_tags").forEach(fileTags::add);
        }
        for (JsonElement tag : fileTags) {
            if (tag.getAsJsonObject().getAsJsonObject("student").get("id").getAsInt() == studentId) {
                return true;
            }
        }
        return false;
    }

    /** The timeline's kinds: Photo, Video, Sticker, Evaluation, HealthRecord, WorkCollection. */
    private static boolean ofKind(JsonObject post, String kind) throws ApiError {
        String type = post.has("type") ? post.get("type").getAsString() : "";
        switch (kind) {
            case "Photo":
                return post.getAsJsonArray("photos").size() > 0 && !post.has("video");
            case "Video":
                return post.has("video");
            case "Sticker":
                return post.has("point_record");
            case "Evaluation":
                return post.has("meta") && post.getAsJsonObject("meta").has("evaluation_id");
            case "HealthRecord":
                return type.equals("Posts::HealthRecordPost");
            case "WorkCollection":
                return type.equals("Posts::WorkCollectionPost");
            default:
                throw new ApiError(400, 400, "no such filter: " + kind);
        }
    }

    /** The listed post with this photo or video, in a class the user teaches; 404 otherwise. */
    private Store.Post postOfFile(Call call, String kind) throws ApiError {
        Store.User user = call.user();
        int fileId = call.pathInt("fileId");
        synchronized (call.store()) {
            for (Store.Post post : call.store().posts) {
                for (JsonObject file : files(Server.GSON.toJsonTree(post).getAsJsonObject(), kind)) {
                    if (file.get("id").getAsInt() == fileId && !post.unpublished) {
                        call.store().area(ClassArea.class).taughtClass(user, post.classId);
                        return post;
                    }
                }
            }
        }
        throw new ApiError(404, 404, "no such " + kind + ": " + fileId);
    }

    /** Tags a child of the post's class (form field student_id): 404 for another, 422 twice. */
    private Object tag(Call call, String kind) throws Exception {
        Store.Post post = postOfFile(call, kind);
        String studentId = call.form().get("student_id");
        ClassArea.SchoolClass c = call.store().area(ClassArea.class).taughtClass(call.user(), post.classId);
        ClassArea.Student student = null;
        for (ClassArea.Student s : c.students) {
            if (String.valueOf(s.id).equals(studentId)) {
                student = s;
            }
        }
        if (student == null) {
            throw new ApiError(404, 404, "no such student in the class: " + studentId);
        }
        int fileId = call.pathInt("fileId");
        synchronized (this) {
            for (Tag tag : tags) {
                if (tag.kind.equals(kind) && tag.fileId == fileId && tag.student == student) {
                    throw new ApiError(422, 422, "already tagged");
                }
            }
            Tag tag = new Tag(call.store().nextId(), student, kind, fileId);
            tags.add(tag);
            return tag;
        }
    }

    private synchronized JsonArray tagsOf(String kind, int fileId) {
        List<Tag> result = new ArrayList<>();
        for (Tag tag : tags) {
            if (tag.kind.equals(kind) && tag.fileId == fileId) {
                result.add(tag);
            }
        }
        return Server.GSON.toJsonTree(result).getAsJsonArray();
    }

    /** Takes a tag off, in a class the user teaches; 404 otherwise. */
    private Object untag(Call call) throws ApiError {
        Store.User user = call.user();
        int id = call.pathInt("tagId");
        synchronized (this) {
            for (Tag tag : tags) {
                if (tag.id == id) {
                    call.store().area(ClassArea.class).taughtClass(user, tag.student.classId);
                    tags.remove(tag);
                    return new JsonObject();
                }
            }
        }
        throw new ApiError(404, 404, "no such tag: " + id);
    }

    /** The teacher's level: EXP_PER_POST for each post they wrote, a level each EXP_PER_LEVEL. */
    private Object teacherLevel(Call call) throws ApiError {
        call.user();
        Long userId = number(call.query("user_id"));
        Store.User teacher = null;
        synchronized (call.store()) {
            for (Store.Profile profile : call.store().profiles) {
                if (userId != null && profile.user.id == userId && "teacher".equals(profile.role)) {
                    teacher = profile.user;
                }
            }
        }
        if (teacher == null) {
            throw new ApiError(404, 404, "no such teacher: " + userId);
        }
        int exp = 0;
        synchronized (call.store()) {
            for (Store.Post post : call.store().posts) {
                if (post.author == teacher && !post.unpublished) {
                    exp += EXP_PER_POST;
                }
            }
        }
        int[] collected = call.store().area(LevelArea.class).collected(call.store(), teacher);
        exp += collected[1];
        int level = exp / EXP_PER_LEVEL + 1;
        JsonObject result = new JsonObject();
        result.addProperty("coins", collected[0]);
        result.addProperty("exp", exp);
        result.addProperty("level", level);
        result.addProperty("level_exp", (level - 1) * EXP_PER_LEVEL);
        result.addProperty("next_level_exp", level * EXP_PER_LEVEL);
        result.addProperty("title", TITLES[Math.min(level, TITLES.length) - 1]);
        return result;
    }

    /** The post's link, the same one each time; post_id comes as JSON (Ion) or a form field. */
    private Object share(Call call) throws Exception {
        Store.Post post = PostArea.visiblePost(call, call.param("post_id"));
        String token = null;
        synchronized (this) {
            for (Map.Entry<String, Store.Post> entry : shared.entrySet()) {
                if (entry.getValue() == post) {
                    token = entry.getKey();
                }
            }
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                shared.put(token, post);
            }
        }
        return Collections.singletonMap("shared_url",
                "http://" + call.header("Host") + "/api/v2/shared_posts/" + token);
    }

    /** The shared post's page, for anyone with the link. */
    private synchronized Object sharedPage(Call call) throws ApiError {
        Store.Post post = shared.get(call.pathParams.get("token"));
        if (post == null) {
            throw new ApiError(404, 404, "no such shared post");
        }
        String text = String.valueOf(post.text).replace("&", "&amp;").replace("<", "&lt;");
        String page = "<html><head><meta charset=\"utf-8\"><title>" + post.author.fullName
                + "</title></head><body><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Long number(String value) {
        return value == null ? null : Long.valueOf(value);
    }

    /** Epoch seconds of a time as the server writes it. */
    private static long seconds(String time) throws ApiError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiError(500, 500, "bad time: " + time);
        }
    }
}
