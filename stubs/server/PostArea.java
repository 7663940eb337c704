package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (not the real server): the posts of the class feed. POST
 * /posts creates a teacher's post in a class the teacher teaches (404 for another class or a
 * student not in it): its text, the uploaded photos (by their URLs in the file store) or video,
 * the children mentioned (student_ids) and who may see it (private_for_author, or
 * private_for_students_id for those students' families). posts(classId) lists a class's posts,
 * newest first.
 */
public class PostArea implements Area {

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

    public static class Post {
        public final int id;
        public final int classRecordId;
        public final Store.User author;
        public String type = "post";
        public String text;
        public boolean isPublic = true;
        public boolean privateForAuthor;
        public List<Integer> privateForStudentsId = new ArrayList<>();
        public List<Photo> photos = new ArrayList<>();
        public Video video;
        public List<Mention> mentions = new ArrayList<>();
        public String createdAt = Store.now();
        public String updatedAt = createdAt;

        Post(int id, int classRecordId, Store.User author) {
            this.id = id;
            this.classRecordId = classRecordId;
            this.author = author;
        }
    }

    private final List<Post> posts = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/posts", this::create);
    }

    /** The class's posts, newest first. */
    public synchronized List<Post> posts(int classId) {
        List<Post> result = new ArrayList<>();
        for (Post post : posts) {
            if (post.classRecordId == classId) {
                result.add(0, post);
            }
        }
        return result;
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
        synchronized (this) {
            posts.add(post);
        }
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
