package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real server): classes, their teachers and students.
 * GET /classes?archived=false lists the signed-in teacher's classes, /classes/{id}/students and
 * /classes/{id}/teachers a class's members (404 for a class the user doesn't teach), /children
 * the students the user is a parent of. Tests and the start create the records here.
 * Managing a class: PUT /classes/{id} saves its name, grade and years; DELETE
 * /classes/{id}/students/{id} removes a student; GET /parents?student_id= lists a student's
 * parents; POST /classes_teachers/destroy removes a teacher (code 212 for the only one) and POST
 * /class_admins makes a teacher of the class its admin. A class's code (class_code) is its invite
 * code; its creator is its first admin.
 */
public class ClassArea implements Area {

    /** The error code the app shows as "the only teacher can't quit the class". */
    static final int ONLY_TEACHER = 212;

    public static class SchoolClass {
        public final int id;
        public String name;
        public String schoolName;
        public int schoolId;
        public int grade;
        public int startYear;
        public int endYear;
        public boolean archived;
        public int studentsCount;
        public String classCode;
        public final List<Store.User> classAdmins = new ArrayList<>();
        public String createdAt = Store.now();
        public String updatedAt = createdAt;
        final transient List<Store.User> teachers = new ArrayList<>();
        final transient List<Student> students = new ArrayList<>();

        SchoolClass(int id) {
            this.id = id;
        }
    }

    public static class Student {
        public final int id;
        public String fullName;
        public String firstName;
        public String lastName;
        public int classId;
        public String createdAt = Store.now();
        public String updatedAt = createdAt;
        final transient List<Store.User> parents = new ArrayList<>();
        final transient Map<Store.User, Integer> relationCodes = new HashMap<>();

        Student(int id) {
            this.id = id;
        }
    }

    private final List<SchoolClass> classes = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/classes", this::classes);
        routes.api("GET", "/classes/{classId}/students", call ->
                Collections.singletonMap("students", taughtClass(call).students));
        routes.api("GET", "/classes/{classId}/teachers", this::teachers);
        routes.api("GET", "/children", this::children);
        routes.api("PUT", "/classes/{classId}", this::updateClass);
        routes.api("DELETE", "/classes/{classId}/students/{studentId}", this::removeStudent);
        routes.api("GET", "/parents", this::parents);
        routes.api("POST", "/classes_teachers/destroy", this::removeTeacher);
        routes.api("POST", "/class_admins", this::addAdmin);
    }

    /** A class the teacher teaches. */
    public synchronized SchoolClass createClass(Store store, Store.User teacher, String name, String schoolName) {
        SchoolClass c = new SchoolClass(store.nextId());
        c.name = name;
        c.schoolName = schoolName;
        c.grade = 1;
        c.classCode = String.format("%06d", c.id);
        c.teachers.add(teacher);
        c.classAdmins.add(teacher);
        classes.add(c);
        return c;
    }

    /** A student of the class; the first character of the name is the family name. */
    public synchronized Student addStudent(Store store, SchoolClass c, String fullName) {
        Student s = new Student(store.nextId());
        s.fullName = fullName;
        s.lastName = fullName.substring(0, 1);
        s.firstName = fullName.substring(1);
        s.classId = c.id;
        c.students.add(s);
        c.studentsCount = c.students.size();
        return s;
    }

    /** The classes of a school (SchoolArea). */
    synchronized List<SchoolClass> classesOf(int schoolId) {
        List<SchoolClass> result = new ArrayList<>();
        for (SchoolClass c : classes) {
            if (c.schoolId == schoolId) {
                result.add(c);
            }
        }
        return result;
    }

    synchronized SchoolClass find(int id) {
        for (SchoolClass c : classes) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Another teacher of the class. */
    public synchronized void addTeacher(SchoolClass c, Store.User teacher) {
        c.teachers.add(teacher);
    }

    public synchronized void addParent(Student student, Store.User parent) {
        addParent(student, parent, 0);
    }

    /** A parent in a relation as the app numbers them (1 father, 2 mother, ...; 0 other). */
    public synchronized void addParent(Student student, Store.User parent, int relationCode) {
        student.parents.add(parent);
        student.relationCodes.put(parent, relationCode);
    }

    public synchronized void removeClass(SchoolClass c) {
        classes.remove(c);
    }

    public synchronized void removeStudent(SchoolClass c, Student s) {
        c.students.remove(s);
        c.studentsCount = c.students.size();
    }

    private synchronized Object classes(Call call) throws ApiError {
        Store.User user = call.user();
        String archived = call.query("archived");
        List<SchoolClass> result = new ArrayList<>();
        for (SchoolClass c : classes) {
            if (c.teachers.contains(user) && (archived == null || Boolean.parseBoolean(archived) == c.archived)) {
                result.add(c);
            }
        }
        return Collections.singletonMap("classes", result);
    }

    synchronized SchoolClass taughtClass(Call call) throws ApiError {
        return taughtClass(call.user(), call.pathInt("classId"));
    }

    /** A class the user teaches; 404 for another. */
    public synchronized SchoolClass taughtClass(Store.User user, int id) throws ApiError {
        for (SchoolClass c : classes) {
            if (c.id == id && c.teachers.contains(user)) {
                return c;
            }
        }
        throw new ApiError(404, 404, "no such class: " + id);
    }

    private synchronized Object teachers(Call call) throws ApiError {
        List<Store.Profile> result = new ArrayList<>();
        for (Store.User teacher : taughtClass(call).teachers) {
            for (Store.Profile profile : call.store().profilesOf(teacher)) {
                if ("teacher".equals(profile.role)) {
                    result.add(profile);
                }
            }
        }
        return result;
    }

    private synchronized Object children(Call call) throws ApiError {
        Store.User user = call.user();
        List<Student> result = new ArrayList<>();
        for (SchoolClass c : classes) {
            for (Student s : c.students) {
                if (s.parents.contains(user)) {
                    result.add(s);
                }
            }
        }
        return Collections.singletonMap("children", result);
    }

    private synchronized Object updateClass(Call call) throws ApiError {
        SchoolClass c = taughtClass(call);
        JsonObject body = call.json();
        if (body.has("name")) {
            c.name = body.get("name").getAsString();
        }
        if (body.has("grade")) {
            c.grade = body.get("grade").getAsInt();
        }
        if (body.has("start_year") && body.has("end_year")) {
            c.startYear = body.get("start_year").getAsInt();
            c.endYear = body.get("end_year").getAsInt();
        }
        c.updatedAt = Store.now();
        return c;
    }

    private synchronized Object removeStudent(Call call) throws ApiError {
        SchoolClass c = taughtClass(call);
        removeStudent(c, student(c, call.pathInt("studentId")));
        return new JsonObject();
    }

    private static Student student(SchoolClass c, int id) throws ApiError {
        for (Student s : c.students) {
            if (s.id == id) {
                return s;
            }
        }
        throw new ApiError(404, 404, "no such student: " + id);
    }

    /** A student of a class the user teaches; 404 for another. */
    public synchronized Student taughtStudent(Store.User user, int studentId) throws ApiError {
        for (SchoolClass c : classes) {
            for (Student s : c.students) {
                if (s.id == studentId && c.teachers.contains(user)) {
                    return s;
                }
            }
        }
        throw new ApiError(404, 404, "no such student: " + studentId);
    }

    /** The parents of a student of a class the user teaches. */
    private synchronized Object parents(Call call) throws ApiError {
        Student s = taughtStudent(call.user(), Integer.parseInt(call.query("student_id")));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Store.User parent : s.parents) {
            Map<String, Object> p = new HashMap<>();
            p.put("id", parent.id);
            p.put("user_id", parent.id);
            p.put("full_name", parent.fullName);
            p.put("mobile_phone", parent.mobilePhone);
            p.put("relation_code", s.relationCodes.get(parent));
            result.add(p);
        }
        return Collections.singletonMap("parents", result);
    }

    /** Takes the teacher (a teacher profile's id) out of the class; the only teacher stays. */
    private synchronized Object removeTeacher(Call call) throws ApiError, IOException {
        Map<String, String> form = call.form();
        SchoolClass c = taughtClass(call.user(), Integer.parseInt(form.get("class_id")));
        Store.User teacher = null;
        for (Store.Profile profile : call.store().profiles) {
            if (String.valueOf(profile.id).equals(form.get("teacher_id")) && c.teachers.contains(profile.user)) {
                teacher = profile.user;
            }
        }
        if (teacher == null) {
            throw new ApiError(404, 404, "no such teacher in the class: " + form.get("teacher_id"));
        }
        if (c.teachers.size() == 1) {
            throw new ApiError(400, ONLY_TEACHER, "the only teacher of a class can't leave it");
        }
        c.teachers.remove(teacher);
        c.classAdmins.remove(teacher);
        return new JsonObject();
    }

    private synchronized Object addAdmin(Call call) throws ApiError, IOException {
        Map<String, String> form = call.form();
        SchoolClass c = taughtClass(call.user(), Integer.parseInt(form.get("class_record_id")));
        for (Store.User teacher : c.teachers) {
            if (String.valueOf(teacher.id).equals(form.get("user_id"))) {
                if (!c.classAdmins.contains(teacher)) {
                    c.classAdmins.add(teacher);
                }
                return new JsonObject();
            }
        }
        throw new ApiError(404, 404, "no such teacher in the class: " + form.get("user_id"));
    }
}
