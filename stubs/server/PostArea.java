package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's backend (not the real server): the class feed, the posts in
 * Store.posts. POST /posts creates a teacher's post in a class the teacher teaches (404 for
 * another class or a student not in it): its text, the uploaded photos (by their URLs in the file
 * store) or video, the children mentioned (student_ids) and who may see it (private_for_author,
 * or private_for_students_id for those students' families). GET /posts lists a class's posts
 * newest first, a page of ten at a time (from_id: the ones newer than that post, to_id: the ones
 * older), a post private for its author only to the author; a post has its comments and likes,
 * its author edits its text (PUT), withdraws it (unpublic) or a teacher of the class deletes it.
 * A comment or like on someone else's post gives its author an unread notification (GET
 * /notifications/unread_count).
 */
public class PostArea implements Area {

    static final int PAGE = 10;

    public static class Photo {
        public final int id;
        public String originalUrl;
        public String largeUrl;
        public String mediumUrl;
        public String thumbUrl;
        public String scaleThumbUrl;
        public int width;
        public int height;

        Photo(int id, String url) {
            this.id = id;
            originalUrl = largeUrl = mediumUrl = thumbUrl = scaleThumbUrl = url;
        }
    }

    public static class Video {
        public final int id;
        public String remoteUrl;
        public String thumbnailUrl;
        public int duration;
        public String persistentId;

        Video(int id) {
            this.id = id;
        }
    }

    public static class Mention {
        public int targetId;
        public String targetFullName;
    }

    /** A teacher's post (POST /posts). */
    public static class Post extends Store.Post {
        public List<Integer> privateForStudentsId = new ArrayList<>();
        public List<Photo> photos = new ArrayList<>();
        public Video video;
        public List<Mention> mentions = new ArrayList<>();

        Post(int id, int classRecordId, Store.User author) {
            super(id, classRecordId, author);
        }
    }

    /** A comment or like: its author alone takes it back. */
    public static class Reaction {
        public final int id;
        public final Store.User author;

        Reaction(int id, Store.User author) {
            this.id = id;
            this.author = author;
        }
    }

    public static class Comment extends Reaction {
        public String text;
        public Store.User replyToUser;
        public String createdAt = Store.now();

        Comment(int id, Store.User author) {
            super(id, author);
        }
    }

    public static class Like extends Reaction {
        Like(int id, Store.User author) {
            super(id, author);
        }
    }

    /** A notice to a post's author that someone commented on or liked it. */
    public static class Notification {
        public final int id;
        public String type;
        public String content;
        public boolean unread = true;
        public int targetId;
        public String targetType = "Post";
        public int postId;
        public String createdAt = Store.now();
        public String updatedAt = createdAt;
        public List<Store.User> actors = new ArrayList<>();
        final transient Store.User recipient;
        final transient int classId;

        Notification(int id, Store.User recipient, int classId) {
            this.id = id;
            this.recipient = recipient;
            this.classId = classId;
        }
    }

    final List<Notification> notifications = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/posts", this::create);
        routes.api("GET", "/posts", this::list);
        routes.api("GET", "/posts/{id}", this::one);
        routes.api("PUT", "/posts/{id}", this::update);
        routes.api("POST", "/posts/{id}/unpublic", this::unpublish);
        routes.api("DELETE", "/posts/{id}", this::delete);
        routes.api("POST", "/posts/{id}/comments", this::comment);
        routes.api("DELETE", "/comments/{id}", call -> remove(call, true));
        routes.api("POST", "/posts/{id}/likes", this::like);
        routes.api("DELETE", "/likes/{id}", call -> remove(call, false));
        routes.api("GET", "/notifications/unread_count", this::unreadCount);
    }

    /** A teacher's post in the class's feed, as POST /posts makes it. */
    public Post addPost(Store store, Store.User author, int classId, String text) {
        Post post = new Post(store.nextId(), classId, author);
        post.text = text;
        store.addPost(post);
        return post;
    }

    /** The class's teacher posts, newest first. */
    public List<Post> posts(Store store, int classId) {
        List<Post> result = new ArrayList<>();
        synchronized (store) {
            for (Store.Post post : store.posts) {
                if (post instanceof Post && post.classId == classId) {
                    result.add(0, (Post) post);
                }
            }
        }
        return result;
    }

    /** The class's posts newest first, one page; 404 for a class the user doesn't teach. */
    private Object list(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_record_id");
        if (classId == null) {
            throw new ApiError(400, 400, "class_record_id is missing");
        }
        call.store().area(ClassArea.class).taughtClass(user, Integer.parseInt(classId));
        String from = call.query("from_id");
        String to = call.query("to_id");
        List<JsonObject> page = new ArrayList<>();
        synchronized (call.store()) {
            List<Store.Post> posts = call.store().posts;
            for (int i = posts.size() - 1; i >= 0; i--) {
                Store.Post post = posts.get(i);
                if (post.classId != Integer.parseInt(classId) || post.unpublished
                        || post.privateForAuthor && post.author != user
                        || from != null && post.id <= Integer.parseInt(from)
                        || to != null && post.id >= Integer.parseInt(to)) {
                    continue;
                }
                page.add(view(post, user));
            }
        }
        // Newer posts: the page next to from_id, so the list has no gap.
        int start = from != null ? Math.max(0, page.size() - PAGE) : 0;
        return Collections.singletonMap("posts", page.subList(start, Math.min(page.size(), start + PAGE)));
    }

    /** The post with the viewer's own like, and the lists the app expects on every post. */
    private static JsonObject view(Store.Post post, Store.User viewer) {
        JsonObject json = Server.GSON.toJsonTree(post).getAsJsonObject();
        if (!json.has("photos")) {
            json.add("photos", new JsonArray());
        }
        Like own = likeBy(post, viewer);
        json.addProperty("liked", own != null);
        json.addProperty("like_id", own == null ? 0 : own.id);
        json.addProperty("likes_count", post.likes.size());
        json.addProperty("comments_count", post.comments.size());
        return json;
    }

    /** A listed post of a class the user teaches; 404 otherwise. */
    private static Store.Post visiblePost(Call call) throws ApiError {
        return visiblePost(call, String.valueOf(call.pathInt("id")));
    }

    /** The same, for the post id as the request gives it (null or not a number: none). */
    static Store.Post visiblePost(Call call, String id) throws ApiError {
        Store.User user = call.user();
        Store.Post found = null;
        synchronized (call.store()) {
            for (Store.Post post : call.store().posts) {
                if (String.valueOf(post.id).equals(id) && !post.unpublished
                        && (!post.privateForAuthor || post.author == user)) {
                    found = post;
                }
            }
        }
        if (found == null) {
            throw new ApiError(404, 404, "no such post: " + id);
        }
        call.store().area(ClassArea.class).taughtClass(user, found.classId);
        return found;
    }

    private static Store.Post ownPost(Call call) throws ApiError {
        Store.Post post = visiblePost(call);
        if (post.author != call.user()) {
            throw new ApiError(403, 403, "not the author of post " + post.id);
        }
        return post;
    }

    private Object one(Call call) throws ApiError {
        Store.Post post = visiblePost(call);
        synchronized (call.store()) {
            return view(post, call.user());
        }
    }

    /** The text, and a point's note for a point post. */
    private Object update(Call call) throws ApiError {
        JsonElement text = call.json().get("text");
        if (text == null || text.isJsonNull()) {
            throw new ApiError(422, 422, "text is missing");
        }
        Store.Post post = ownPost(call);
        synchronized (call.store()) {
            post.text = text.getAsString();
            if (post instanceof PointArea.PointPost) {
                ((PointArea.PointPost) post).pointRecord.put("comment", post.text);
            }
            post.updatedAt = Store.now();
            return view(post, call.user());
        }
    }

    private Object unpublish(Call call) throws ApiError {
        Store.Post post = ownPost(call);
        synchronized (call.store()) {
            post.unpublished = true;
        }
        return new JsonObject();
    }

    private Object delete(Call call) throws ApiError {
        Store.Post post = visiblePost(call);
        synchronized (call.store()) {
            call.store().posts.remove(post);
        }
        return new JsonObject();
    }

    private Object comment(Call call) throws ApiError {
        JsonObject body = call.json();
        String text = body.has("text") ? body.get("text").getAsString().trim() : "";
        if (text.isEmpty()) {
            throw new ApiError(422, 422, "text can't be blank");
        }
        Store.Post post = visiblePost(call);
        synchronized (call.store()) {
            Comment comment = new Comment(call.store().nextId(), call.user());
            comment.text = text;
            if (body.has("reply_to_user_id")) {
                comment.replyToUser = participant(post, body.get("reply_to_user_id").getAsInt());
            }
            post.comments.add(comment);
            notifyAuthor(call, post, "Notifications::Commented", text);
            return comment;
        }
    }

    /** The post's author or someone who commented on it; 404 for anyone else. */
    private static Store.User participant(Store.Post post, int userId) throws ApiError {
        if (post.author.id == userId) {
            return post.author;
        }
        for (Comment comment : post.comments) {
            if (comment.author.id == userId) {
                return comment.author;
            }
        }
        throw new ApiError(404, 404, "no such user on post " + post.id + ": " + userId);
    }

    /** Takes the user's own comment or like of the id off its post; 403 for another's. */
    private static Object remove(Call call, boolean comment) throws ApiError {
        Store.User user = call.user();
        int id = call.pathInt("id");
        synchronized (call.store()) {
            for (Store.Post post : call.store().posts) {
                List<? extends Reaction> items = comment ? post.comments : post.likes;
                for (Reaction item : items) {
                    if (item.id == id) {
                        if (item.author != user) {
                            throw new ApiError(403, 403, "not the author of " + id);
                        }
                        items.remove(item);
                        return new JsonObject();
                    }
                }
            }
        }
        throw new ApiError(404, 404, "no such " + (comment ? "comment: " : "like: ") + id);
    }

    private Object like(Call call) throws ApiError {
        Store.Post post = visiblePost(call);
        synchronized (call.store()) {
            if (likeBy(post, call.user()) != null) {
                throw new ApiError(422, 422, "already liked");
            }
            Like like = new Like(call.store().nextId(), call.user());
            post.likes.add(like);
            notifyAuthor(call, post, "Notifications::Liked", null);
            return like;
        }
    }

    private static Like likeBy(Store.Post post, Store.User user) {
        for (Like like : post.likes) {
            if (like.author == user) {
                return like;
            }
        }
        return null;
    }

    /** Hold the store's lock. */
    private void notifyAuthor(Call call, Store.Post post, String type, String content) throws ApiError {
        if (post.author != call.user()) {
            Notification n = new Notification(call.store().nextId(), post.author, post.classId);
            n.type = type;
            n.content = content;
            n.targetId = post.id;
            n.postId = post.id;
            n.actors.add(call.user());
            notifications.add(n);
        }
    }

    /** The user's unread notifications, of one class with class_id. */
    private Object unreadCount(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_id");
        int count = 0;
        synchronized (call.store()) {
            for (Notification n : notifications) {
                if (n.recipient == user && n.unread
                        && (classId == null || n.classId == Integer.parseInt(classId))) {
                    count++;
                }
            }
        }
        return Collections.singletonMap("unread_count", count);
    }

    private Object create(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject body = call.json();
        ClassArea.SchoolClass c = call.store().area(ClassArea.class)
                .taughtClass(user, body.get("class_record_id").getAsInt());
        Post post = new Post(call.store().nextId(), c.id, user);
        post.text = string(body, "text");
        for (JsonElement e : array(body, "photos")) {
            JsonObject item = e.getAsJsonObject();
            Photo photo = new Photo(call.store().nextId(), item.get("remote_url").getAsString());
            photo.width = item.get("width").getAsInt();
            photo.height = item.get("height").getAsInt();
            post.photos.add(photo);
        }
        if (string(body, "video") != null) {
            post.video = new Video(call.store().nextId());
            post.video.remoteUrl = string(body, "video");
            post.video.thumbnailUrl = string(body, "video_thumbnail");
            post.video.duration = body.get("video_duration").getAsInt();
            post.video.persistentId = string(body, "persistent_id");
        }
        for (JsonElement e : array(body, "student_ids")) {
            post.mentions.add(mention(c, e.getAsInt()));
        }
        post.privateForAuthor = body.has("private_for_author") && body.get("private_for_author").getAsBoolean();
        for (JsonElement e : array(body, "private_for_students_id")) {
            post.privateForStudentsId.add(mention(c, e.getAsInt()).targetId);
        }
        post.isPublic = !post.privateForAuthor && post.privateForStudentsId.isEmpty();
        call.store().addPost(post);
        return Reply.json(201, post);
    }

    private static Mention mention(ClassArea.SchoolClass c, int studentId) throws ApiError {
        for (ClassArea.Student s : c.students) {
            if (s.id == studentId) {
                Mention mention = new Mention();
                mention.targetId = s.id;
                mention.targetFullName = s.fullName;
                return mention;
            }
        }
        throw new ApiError(404, 404, "no such student in the class: " + studentId);
    }

    private static String string(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray array(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }
}
