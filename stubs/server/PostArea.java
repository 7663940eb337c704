package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real server): the class feed. GET /posts lists a
 * class's posts newest first, a page of ten at a time (from_id: the ones newer than that post,
 * to_id: the ones older); a post has its comments and likes, its author edits its text (PUT),
 * withdraws it (unpublic) or a teacher of the class deletes it. A comment or like on someone
 * else's post gives its author an unread notification (GET /notifications/unread_count). The
 * other jobs put their posts, points and notices in the feed with addPost.
 */
public class PostArea implements Area {

    static final int PAGE = 10;

    public static class Post {
        public final int id;
        public Store.User author;
        public String text;
        public boolean isPublic = true;
        public String createdAt = Store.now();
        public String updatedAt = createdAt;
        public String type;
        public String subject;
        public String htmlText;
        public Object student;
        public Object video;
        public Object meta;
        public Map<String, Object> pointRecord;
        public List<Object> photos = new ArrayList<>();
        public List<Object> mentions = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<Like> likes = new ArrayList<>();
        public final transient int classId;
        transient boolean unpublished;

        Post(int id, int classId) {
            this.id = id;
            this.classId = classId;
        }
    }

    public static class Comment {
        public final int id;
        public String text;
        public Store.User author;
        public Store.User replyToUser;
        public String createdAt = Store.now();

        Comment(int id) {
            this.id = id;
        }
    }

    public static class Like {
        public final int id;
        public Store.User author;

        Like(int id) {
            this.id = id;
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

    final List<Post> posts = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/posts", this::list);
        routes.api("GET", "/posts/{id}", call -> view(visiblePost(call), call.user()));
        routes.api("PUT", "/posts/{id}", this::update);
        routes.api("POST", "/posts/{id}/unpublic", this::unpublish);
        routes.api("DELETE", "/posts/{id}", this::delete);
        routes.api("POST", "/posts/{id}/comments", this::comment);
        routes.api("DELETE", "/comments/{id}", this::deleteComment);
        routes.api("POST", "/posts/{id}/likes", this::like);
        routes.api("DELETE", "/likes/{id}", this::unlike);
        routes.api("GET", "/notifications/unread_count", this::unreadCount);
    }

    /** A post in the class's feed, by a teacher of it or a job that publishes one. */
    public synchronized Post addPost(Store store, Store.User author, int classId, String text) {
        Post post = new Post(store.nextId(), classId);
        post.author = author;
        post.text = text;
        posts.add(post);
        return post;
    }

    /** The class's posts newest first, one page; 404 for a class the user doesn't teach. */
    private synchronized Object list(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_record_id");
        if (classId == null) {
            throw new ApiError(400, 400, "class_record_id is missing");
        }
        call.store().area(ClassArea.class).taughtClass(user, Integer.parseInt(classId));
        String from = call.query("from_id");
        String to = call.query("to_id");
        List<JsonObject> page = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            if (post.classId != Integer.parseInt(classId) || post.unpublished
                    || from != null && post.id <= Integer.parseInt(from)
                    || to != null && post.id >= Integer.parseInt(to)) {
                continue;
            }
            page.add(view(post, user));
        }
        // Newer posts: the page next to from_id, so the list has no gap.
        int start = from != null ? Math.max(0, page.size() - PAGE) : 0;
        return Collections.singletonMap("posts", page.subList(start, Math.min(page.size(), start + PAGE)));
    }

    /** The post with the viewer's own like, as the app reads it. */
    private JsonObject view(Post post, Store.User viewer) {
        JsonObject json = Server.GSON.toJsonTree(post).getAsJsonObject();
        Like own = likeBy(post, viewer);
        json.addProperty("liked", own != null);
        json.addProperty("like_id", own == null ? 0 : own.id);
        json.addProperty("likes_count", post.likes.size());
        json.addProperty("comments_count", post.comments.size());
        return json;
    }

    /** A listed post of a class the user teaches; 404 otherwise. */
    private Post visiblePost(Call call) throws ApiError {
        Store.User user = call.user();
        int id = call.pathInt("id");
        synchronized (this) {
            for (Post post : posts) {
                if (post.id == id && !post.unpublished) {
                    call.store().area(ClassArea.class).taughtClass(user, post.classId);
                    return post;
                }
            }
        }
        throw new ApiError(404, 404, "no such post: " + id);
    }

    private Post ownPost(Call call) throws ApiError {
        Post post = visiblePost(call);
        if (post.author != call.user()) {
            throw new ApiError(403, 403, "not the author of post " + post.id);
        }
        return post;
    }

    /** The text, or a point's note for a point post. */
    private synchronized Object update(Call call) throws ApiError {
        Post post = ownPost(call);
        String text = call.json().has("text") ? call.json().get("text").getAsString() : null;
        if (text == null) {
            throw new ApiError(422, 422, "text is missing");
        }
        if (post.pointRecord != null) {
            post.pointRecord.put("comment", text);
        } else {
            post.text = text;
        }
        post.updatedAt = Store.now();
        return view(post, call.user());
    }

    private synchronized Object unpublish(Call call) throws ApiError {
        ownPost(call).unpublished = true;
        return new JsonObject();
    }

    private synchronized Object delete(Call call) throws ApiError {
        posts.remove(visiblePost(call));
        return new JsonObject();
    }

    private synchronized Object comment(Call call) throws ApiError {
        Post post = visiblePost(call);
        JsonObject body = call.json();
        String text = body.has("text") ? body.get("text").getAsString().trim() : "";
        if (text.isEmpty()) {
            throw new ApiError(422, 422, "text can't be blank");
        }
        Comment comment = new Comment(call.store().nextId());
        comment.author = call.user();
        comment.text = text;
        if (body.has("reply_to_user_id")) {
            comment.replyToUser = participant(post, body.get("reply_to_user_id").getAsInt());
        }
        post.comments.add(comment);
        notifyAuthor(call, post, "Notifications::Commented", text);
        return comment;
    }

    /** The post's author or someone who commented on it; 404 for anyone else. */
    private Store.User participant(Post post, int userId) throws ApiError {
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

    private synchronized Object deleteComment(Call call) throws ApiError {
        int id = call.pathInt("id");
        for (Post post : posts) {
            for (Comment comment : post.comments) {
                if (comment.id == id) {
                    if (comment.author != call.user()) {
                        throw new ApiError(403, 403, "not the author of comment " + id);
                    }
                    post.comments.remove(comment);
                    return new JsonObject();
                }
            }
        }
        throw new ApiError(404, 404, "no such comment: " + id);
    }

    private synchronized Object like(Call call) throws ApiError {
        Post post = visiblePost(call);
        if (likeBy(post, call.user()) != null) {
            throw new ApiError(422, 422, "already liked");
        }
        Like like = new Like(call.store().nextId());
        like.author = call.user();
        post.likes.add(like);
        notifyAuthor(call, post, "Notifications::Liked", null);
        return like;
    }

    private Like likeBy(Post post, Store.User user) {
        for (Like like : post.likes) {
            if (like.author == user) {
                return like;
            }
        }
        return null;
    }

    private synchronized Object unlike(Call call) throws ApiError {
        int id = call.pathInt("id");
        for (Post post : posts) {
            for (Like like : post.likes) {
                if (like.id == id) {
                    if (like.author != call.user()) {
                        throw new ApiError(403, 403, "not the author of like " + id);
                    }
                    post.likes.remove(like);
                    return new JsonObject();
                }
            }
        }
        throw new ApiError(404, 404, "no such like: " + id);
    }

    private void notifyAuthor(Call call, Post post, String type, String content) throws ApiError {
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
    private synchronized Object unreadCount(Call call) throws ApiError {
        Store.User user = call.user();
        String classId = call.query("class_id");
        int count = 0;
        for (Notification n : notifications) {
            if (n.recipient == user && n.unread
                    && (classId == null || n.classId == Integer.parseInt(classId))) {
                count++;
            }
        }
        return Collections.singletonMap("unread_count", count);
    }
}
