package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (not the real server): schools, and creating and joining their
 * classes. GET /schools?city_name= lists a city's schools, POST /schools adds one (code 51 when the
 * city has it); GET /promoted_school_teacher_phones/is_authorized tells whether a teacher's phone
 * may pick a promoted school. GET and POST /schools/{id}/classes list and create a school's
 * classes (51 when the name is taken; the creator teaches the class). POST /teachers/join_class
 * adds the teacher to a class: with phone_part, the last 4 digits of the phone of one of its
 * teachers (else 31); with class_id alone, a phone authorised at its promoted school.
 */
public class SchoolArea implements Area {

    static final int WRONG_PHONE_PART = 31;
    static final int EXISTS = 51;

    public static class School {
        public final int id;
        public String name;
        public String cityName;
        public boolean isPromoted;
        final transient Set<String> authorizedPhones = new HashSet<>();

        School(int id) {
            this.id = id;
        }
    }

    private final ClassArea classes;
    private final List<School> schools = new ArrayList<>();

    SchoolArea(ClassArea classes) {
        this.classes = classes;
    }

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/schools", this::schools);
        routes.api("POST", "/schools", this::createSchool);
        routes.api("GET", "/promoted_school_teacher_phones/is_authorized", this::isAuthorized);
        routes.api("GET", "/schools/{schoolId}/classes", this::schoolClasses);
        routes.api("POST", "/schools/{schoolId}/classes", this::createSchoolClass);
        routes.api("POST", "/teachers/join_class", this::joinClass);
    }

    /** A school of the city, made by a test or the app. */
    public synchronized School createSchool(Store store, String name, String cityName) {
        School school = new School(store.nextId());
        school.name = name;
        school.cityName = cityName;
        schools.add(school);
        return school;
    }

    /** Makes the school a promoted one at which the phone may pick it. */
    public synchronized void authorize(School school, String phone) {
        school.isPromoted = true;
        school.authorizedPhones.add(phone);
    }

    /** A class of the school that the teacher teaches. */
    public ClassArea.SchoolClass createClass(Store store, School school, Store.User teacher, String name) {
        synchronized (classes) {
            ClassArea.SchoolClass c = classes.createClass(store, teacher, name, school.name);
            c.schoolId = school.id;
            return c;
        }
    }

    private synchronized Object schools(Call call) throws ApiError {
        call.user();
        String city = call.query("city_name");
        List<School> result = new ArrayList<>();
        for (School school : schools) {
            if (city == null || city.equals(school.cityName)) {
                result.add(school);
            }
        }
        return result;
    }

    private synchronized Object createSchool(Call call) throws Exception {
        call.user();
        Map<String, String> form = call.form();
        String name = form.get("name");
        String city = form.get("city_name");
        for (School school : schools) {
            if (school.name.equals(name) && (city == null ? school.cityName == null : city.equals(school.cityName))) {
                throw new ApiError(400, EXISTS, "school exists");
            }
        }
        return Reply.json(201, createSchool(call.store(), name, city));
    }

    private synchronized Object isAuthorized(Call call) throws ApiError {
        call.user();
        School school = school(Integer.parseInt(call.query("school_id")));
        return Collections.singletonMap("is_authorized",
                school.isPromoted && school.authorizedPhones.contains(call.query("teacher_phone")));
    }

    private Object schoolClasses(Call call) throws ApiError {
        call.user();
        JsonArray result = new JsonArray();
        synchronized (classes) {
            for (ClassArea.SchoolClass c : classes.classesOf(school(call.pathInt("schoolId")).id)) {
                result.add(view(c));
            }
        }
        JsonObject body = new JsonObject();
        body.add("classes", result);
        return body;
    }

    private Object createSchoolClass(Call call) throws ApiError {
        Store.User user = call.user();
        School school = school(call.pathInt("schoolId"));
        JsonObject body = call.json();
        String name = body.get("name").getAsString();
        synchronized (classes) {
            for (ClassArea.SchoolClass c : classes.classesOf(school.id)) {
                if (c.name.equals(name)) {
                    throw new ApiError(400, EXISTS, "class exists");
                }
            }
            ClassArea.SchoolClass c = createClass(call.store(), school, user, name);
            c.grade = body.get("grade").getAsInt();
            c.startYear = body.get("start_year").getAsInt();
            c.endYear = body.get("end_year").getAsInt();
            return Reply.json(201, view(c));
        }
    }

    private Object joinClass(Call call) throws Exception {
        Store.User user = call.user();
        Map<String, String> form = call.form();
        String phonePart = form.get("phone_part");
        synchronized (classes) {
            ClassArea.SchoolClass c = classes.find(Integer.parseInt(form.get("class_id")));
            if (c == null) {
                throw new ApiError(404, 404, "no such class");
            }
            if (phonePart != null) {
                boolean matches = false;
                for (Store.User teacher : c.teachers) {
                    if (phonePart.length() == 4 && teacher.mobilePhone != null
                            && teacher.mobilePhone.endsWith(phonePart)) {
                        matches = true;
                    }
                }
                if (!matches) {
                    throw new ApiError(400, WRONG_PHONE_PART, "wrong phone number part");
                }
            } else if (!authorizedAt(c.schoolId, user.mobilePhone)) {
                throw new ApiError(403, 403, "a passcode is needed to join this class");
            }
            if (!c.teachers.contains(user)) {
                c.teachers.add(user);
            }
            return view(c);
        }
    }

    private synchronized boolean authorizedAt(int schoolId, String phone) {
        for (School school : schools) {
            if (school.id == schoolId) {
                return school.isPromoted && school.authorizedPhones.contains(phone);
            }
        }
        return false;
    }

    private synchronized School school(int id) throws ApiError {
        for (School school : schools) {
            if (school.id == id) {
                return school;
            }
        }
        throw new ApiError(404, 404, "no such school: " + id);
    }

    /** A class as the app reads it, with the names of its teachers. */
    private static JsonObject view(ClassArea.SchoolClass c) {
        JsonObject json = Server.GSON.toJsonTree(c).getAsJsonObject();
        JsonArray teachers = new JsonArray();
        for (Store.User teacher : c.teachers) {
            JsonObject t = new JsonObject();
            t.addProperty("id", teacher.id);
            t.addProperty("full_name", teacher.fullName);
            teachers.add(t);
        }
        json.add("class_teachers", teachers);
        return json;
    }
}
