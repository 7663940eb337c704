package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's backend (not the real server): classes, their teachers and students.
 * GET /classes?archived=false lists the signed-in teacher's classes, /classes/{id}/students and
 * /classes/{id}/teachers a class's members (404 for a class the user doesn't teach), /children
 * the students the user is a parent of. Tests and the start create the records here.
 */
public class ClassArea implements Area {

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
    }

    /** A class the teacher teaches. */
    public synchronized SchoolClass createClass(Store store, Store.User teacher, String name, String schoolName) {
        SchoolClass c = new SchoolClass(store.nextId());
        c.name = name;
        c.schoolName = schoolName;
        c.grade = 1;
        c.teachers.add(teacher);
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

    public synchronized void addParent(Student student, Store.User parent) {
        student.parents.add(parent);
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

    private synchronized SchoolClass taughtClass(Call call) throws ApiError {
        Store.User user = call.user();
        int id = call.pathInt("classId");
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
}
