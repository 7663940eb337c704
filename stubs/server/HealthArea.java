package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real server): health records. POST /health_record
 * stores a record of a student of a class the teacher teaches (404 for another; 422 without
 * height, weight or record_date, or with a hemoglobin "Hb" that is no number) and puts a post
 * about it in the class feed. GET /health_record?student_id= lists the student's records newest
 * first, from_id and to_id bounding their ids (the same id for both: that one record). GET
 * /health_records/filter_by_term/{class_id} lists the class's students, each with the count of
 * their records measured this term.
 */
public class HealthArea implements Area {

    public static class Record {
        public final int id;
        public String height;
        public String weight;
        public String lVision;
        public String rVision;
        public String hb;
        public String recordDate;
        public String createdAt = Store.now();
        final transient int studentId;

        Record(int id, int studentId) {
            this.id = id;
            this.studentId = studentId;
        }
    }

    /** A post in the class feed about a student's new record or artwork: meta names its id. */
    public static class StudentPost extends Store.Post {
        public final ClassArea.Student student;
        public final Map<String, Object> meta = new HashMap<>();

        StudentPost(Store store, Store.User author, String type, ClassArea.Student student, int targetId) {
            super(store.nextId(), student.classId, author);
            this.type = type;
            this.student = student;
            meta.put("associated_target_id", targetId);
        }
    }

    public final List<Record> records = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/health_record", this::create);
        routes.api("GET", "/health_record", this::list);
        routes.api("GET", "/health_records/filter_by_term/{classId}", call -> studentsWithCounts(call, "health_record_count", this::countThisTerm));
    }

    private Object create(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject body = call.json();
        ClassArea.Student student = call.store().area(ClassArea.class).taughtStudent(user, number(body, "student_id"));
        Record record = new Record(call.store().nextId(), student.id);
        record.height = required(body, "height");
        record.weight = required(body, "weight");
        record.recordDate = required(body, "record_date");
        record.lVision = text(body, "l_vision");
        record.rVision = text(body, "r_vision");
        record.hb = text(body, "Hb");
        if (record.hb != null) {
            try {
                Double.parseDouble(record.hb);
            } catch (NumberFormatException e) {
                throw new ApiError(422, 422, "Hb is not a number");
            }
        }
        synchronized (this) {
            records.add(record);
        }
        call.store().addPost(new StudentPost(call.store(), user, "Posts::HealthRecordPost", student, record.id));
        return Reply.json(201, record);
    }

    private synchronized Object list(Call call) throws ApiError {
        ClassArea.Student student = call.store().area(ClassArea.class)
                .taughtStudent(call.user(), Integer.parseInt(String.valueOf(call.query("student_id"))));
        String from = call.query("from_id");
        String to = call.query("to_id");
        List<Record> result = new ArrayList<>();
        for (Record r : records) {
            if (r.studentId == student.id && (from == null || r.id >= Integer.parseInt(from))
                    && (to == null || r.id <= Integer.parseInt(to))) {
                result.add(0, r);
            }
        }
        return result;
    }

    private synchronized int countThisTerm(ClassArea.Student student) {
        int count = 0;
        for (Record r : records) {
            count += r.studentId == student.id && JobArea.thisTerm(r.recordDate) ? 1 : 0;
        }
        return count;
    }

    /** A count of each student's records. */
    interface Counter {
        int count(ClassArea.Student student);
    }

    /** The class's students, each with the count under the name. */
    static Object studentsWithCounts(Call call, String name, Counter counter) throws ApiError {
        ClassArea.SchoolClass c = call.store().area(ClassArea.class).taughtClass(call);
        List<JsonObject> result = new ArrayList<>();
        for (ClassArea.Student s : new ArrayList<>(c.students)) {
            JsonObject json = Server.GSON.toJsonTree(s).getAsJsonObject();
            json.addProperty(name, counter.count(s));
            result.add(json);
        }
        return result;
    }

    static int number(JsonObject body, String name) throws ApiError {
        try {
            return Integer.parseInt(required(body, name));
        } catch (NumberFormatException e) {
            throw new ApiError(422, 422, name + " is not a number");
        }
    }

    static String required(JsonObject body, String name) throws ApiError {
        String value = text(body, name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(422, 422, name + " is missing");
        }
        return value;
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
