package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (not the real server): work collections, a student's artwork as
 * photos in the file store. POST /work_collections (student_id, photo_urls) stores one for a
 * student of a class the teacher teaches (404 for another, 422 without photos) and puts a post
 * about it in the class feed. GET /work_collections?class_id= (or student_id=) lists them newest
 * first, GET and DELETE /work_collections/{id} one of them (404 for one of a class the user
 * doesn't teach), GET /work_collections/filter_by_term/{classId} the class's students, each with
 * the count of their collections this term.
 */
public class ArtworkArea implements Area {

    public static class Collection {
        public final int id;
        public final ClassArea.Student student;
        public final List<PostArea.Photo> photos = new ArrayList<>();
        public String createdAt = Store.now();

        Collection(int id, ClassArea.Student student) {
            this.id = id;
            this.student = student;
        }
    }

    public final List<Collection> collections = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/work_collections", this::create);
        routes.api("GET", "/work_collections", this::list);
        routes.api("GET", "/work_collections/filter_by_term/{classId}", call -> HealthArea.studentsWithCounts(call, "work_collection_count", this::countThisTerm));
        routes.api("GET", "/work_collections/{id}", this::one);
        routes.api("DELETE", "/work_collections/{id}", call -> {
            Collection c = one(call);
            synchronized (this) {
                collections.remove(c);
            }
            return new JsonObject();
        });
    }

    private Object create(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject body = call.json();
        ClassArea.Student student = call.store().area(ClassArea.class)
                .taughtStudent(user, HealthArea.number(body, "student_id"));
        Collection c = new Collection(call.store().nextId(), student);
        if (body.has("photo_urls")) {
            for (JsonElement url : body.getAsJsonArray("photo_urls")) {
                c.photos.add(new PostArea.Photo(call.store().nextId(), url.getAsString()));
            }
        }
        if (c.photos.isEmpty()) {
            throw new ApiError(422, 422, "photo_urls is missing");
        }
        synchronized (this) {
            collections.add(c);
        }
        call.store().addPost(new HealthArea.StudentPost(call.store(), user, "Posts::WorkCollectionPost", student, c.id));
        return Reply.json(201, c);
    }

    private synchronized Object list(Call call) throws ApiError {
        ClassArea classes = call.store().area(ClassArea.class);
        String classId = call.query("class_id");
        String studentId = call.query("student_id");
        if (classId != null) {
            classes.taughtClass(call.user(), Integer.parseInt(classId));
        } else if (studentId != null) {
            classes.taughtStudent(call.user(), Integer.parseInt(studentId));
        } else {
            throw new ApiError(400, 400, "class_id or student_id is missing");
        }
        List<Collection> result = new ArrayList<>();
        for (Collection c : collections) {
            if (String.valueOf(c.student.classId).equals(classId) || String.valueOf(c.student.id).equals(studentId)) {
                result.add(0, c);
            }
        }
        return result;
    }

    private synchronized Collection one(Call call) throws ApiError {
        for (Collection c : collections) {
            if (c.id == call.pathInt("id")) {
                call.store().area(ClassArea.class).taughtClass(call.user(), c.student.classId);
                return c;
            }
        }
        throw new ApiError(404, 404, "no such work collection");
    }

    synchronized int countThisTerm(ClassArea.Student student) {
        int count = 0;
        for (Collection c : collections) {
            count += c.student.id == student.id && JobArea.thisTerm(c.createdAt) ? 1 : 0;
        }
        return count;
    }
}
