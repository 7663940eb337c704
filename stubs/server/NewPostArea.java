package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (not the real server): POST /posts, a teacher's new post in the
 * class feed (PostArea) of a class the teacher teaches: its text, the uploaded photos (by their
 * URLs in the file store) or video, the children mentioned (student_ids) and who may see it
 * (private_for_author, or private_for_students_id for those students' families). 404 for
 * another class or a student not in the class.
 */
public class NewPostArea implements Area {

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

        Video(int id) {
            this.id = id;
        }
    }

    public static class Mention {
        public int targetId;
        public String targetFullName;
    }

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/posts", this::create);
    }

    private Object create(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject body = call.json();
        ClassArea.SchoolClass c = call.store().area(ClassArea.class)
                .taughtClass(user, body.get("class_record_id").getAsInt());
        List<Object> photos = new ArrayList<>();
        for (JsonElement e : array(body, "photos")) {
            JsonObject item = e.getAsJsonObject();
            Photo photo = new Photo(call.store().nextId(), item.get("remote_url").getAsString());
            photo.width = item.get("width").getAsInt();
            photo.height = item.get("height").getAsInt();
            photos.add(photo);
        }
        Video video = null;
        if (string(body, "video") != null) {
            video = new Video(call.store().nextId());
            video.remoteUrl = string(body, "video");
            video.thumbnailUrl = string(body, "video_thumbnail");
            video.duration = body.get("video_duration").getAsInt();
        }
        List<Object> mentions = new ArrayList<>();
        for (JsonElement e : array(body, "student_ids")) {
            mentions.add(mention(c, e.getAsInt()));
        }
        boolean isPublic = !(body.has("private_for_author") && body.get("private_for_author").getAsBoolean());
        for (JsonElement e : array(body, "private_for_students_id")) {
            mention(c, e.getAsInt());
            isPublic = false;
        }
        PostArea feed = call.store().area(PostArea.class);
        synchronized (feed) {
            PostArea.Post post = feed.addPost(call.store(), user, c.id, string(body, "text"));
            post.photos.addAll(photos);
            post.video = video;
            post.mentions.addAll(mentions);
            post.isPublic = isPublic;
            return Reply.json(201, post);
        }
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
