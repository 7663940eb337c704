package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (not the real server): stickers (points). GET /point_categories
 * lists the main categories with their default categories, GET
 * /classes/{id}/point_categories/{whose} adds those that the class's teachers (or parents) made,
 * GET /point_category_icons the icons a new one can take. A teacher of the class makes one (POST
 * .../point_categories/{whose}), renames (PUT /point_sub_categories/{id}) and deletes (DELETE) it;
 * a name the class already has is refused with code 51. POST /points gives the sticker to each
 * student and puts one post in the class feed (Store.posts). Icons are served from the file store.
 */
public class PointArea implements Area {

    static final int SAME_NAME = 51;

    public static class MainCategory {
        public final int id;
        public final String subject;
        public List<Category> pointCategories;

        MainCategory(int id, String subject) {
            this.id = id;
            this.subject = subject;
        }
    }

    /** A category; a default one has no class and shows the praise or needs-effort icon. */
    public static class Category {
        public final int id;
        public String subject;
        public Integer classId;
        public Integer teacherId;
        public int points = 1;
        public String iconUrl;
        public String posIconUrl = "/point_icons/pos.png";
        public String negIconUrl = "/point_icons/neg.png";
        @SerializedName("default")
        public boolean isDefault;
        final transient int mainCategoryId;
        transient String whose;

        Category(int id, int mainCategoryId) {
            this.id = id;
            this.mainCategoryId = mainCategoryId;
        }
    }

    public static class Point {
        public final int id;
        public final int studentId;
        public final int classId;
        public final int pointCategoryId;
        public final boolean positive;
        public final String comment;
        public final int awardedById;
        public final String asRole;
        public final String createdAt = Store.now();

        Point(int id, int studentId, int classId, int pointCategoryId, boolean positive,
              String comment, int awardedById, String asRole) {
            this.id = id;
            this.studentId = studentId;
            this.classId = classId;
            this.pointCategoryId = pointCategoryId;
            this.positive = positive;
            this.comment = comment;
            this.awardedById = awardedById;
            this.asRole = asRole;
        }
    }

    /** The post a sticker makes: its students are mentioned, its record names the category. */
    public static class PointPost extends Store.Post {
        public final Map<String, Object> pointRecord;
        public final List<PostArea.Mention> mentions = new ArrayList<>();
        /** When not empty, only these students' families (and the teachers) see it. */
        public final transient List<Integer> visibleStudentIds = new ArrayList<>();

        PointPost(int id, int classId, Store.User author, Map<String, Object> pointRecord, boolean privateForAuthor) {
            super(id, classId, author);
            this.pointRecord = pointRecord;
            this.privateForAuthor = privateForAuthor;
        }
    }

    private static final String[][] DEFAULTS = {
            {"生活习惯", "吃饭", "午睡", "整理"},
            {"学习", "专注", "发言"},
            {"社交", "分享", "礼貌"}};
    private static final int ICONS = 6;

    private final ClassArea classes;
    private final List<MainCategory> mainCategories = new ArrayList<>();
    private final List<Category> categories = new ArrayList<>();
    public final List<Point> points = new ArrayList<>();

    public PointArea(ClassArea classes) {
        this.classes = classes;
    }

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/point_categories", call -> categoriesOf(call, null, null));
        routes.api("GET", "/classes/{classId}/point_categories/{whose}", call ->
                categoriesOf(call, classes.taughtClass(call).id, call.pathParams.get("whose")));
        routes.api("POST", "/classes/{classId}/point_categories/{whose}", this::createCategory);
        routes.api("PUT", "/point_sub_categories/{id}", this::renameCategory);
        routes.api("DELETE", "/point_sub_categories/{id}", this::deleteCategory);
        routes.api("GET", "/point_category_icons", this::icons);
        routes.api("POST", "/points", this::createPoints);
    }

    /** The main categories with the defaults and, for a class, the categories its role made. */
    private synchronized Object categoriesOf(Call call, Integer classId, String whose) throws Exception {
        call.user();
        setUp(call.store());
        List<MainCategory> result = new ArrayList<>();
        for (MainCategory main : mainCategories) {
            MainCategory copy = new MainCategory(main.id, main.subject);
            copy.pointCategories = new ArrayList<>();
            for (Category c : categories) {
                if (c.mainCategoryId == main.id && (c.classId == null
                        || c.classId.equals(classId) && c.whose.equals(whose))) {
                    copy.pointCategories.add(c);
                }
            }
            result.add(copy);
        }
        return Collections.singletonMap("point_main_categories", result);
    }

    private synchronized Object createCategory(Call call) throws Exception {
        int classId = classes.taughtClass(call).id;
        setUp(call.store());
        String whose = call.pathParams.get("whose");
        JsonObject body = call.json().getAsJsonObject("point_category");
        int mainId = body.get("main_category_id").getAsInt();
        if (mainCategory(mainId) == null) {
            throw new ApiError(404, 404, "no such main category: " + mainId);
        }
        String subject = body.get("subject").getAsString();
        refuseSameName(classId, whose, subject);
        Category c = new Category(call.store().nextId(), mainId);
        c.subject = subject;
        c.classId = classId;
        c.whose = whose;
        c.teacherId = call.user().id;
        c.points = body.has("points") ? body.get("points").getAsInt() : 1;
        JsonElement iconId = body.get("icon_id");
        c.iconUrl = iconId == null ? null : "/point_icons/" + iconId.getAsInt() + ".png";
        categories.add(c);
        return Reply.json(201, Collections.singletonMap("point_category", c));
    }

    private synchronized Object renameCategory(Call call) throws Exception {
        Category c = ownCategory(call);
        String subject = call.json().get("subject").getAsString();
        if (!subject.equals(c.subject)) {
            refuseSameName(c.classId, c.whose, subject);
        }
        c.subject = subject;
        return Collections.singletonMap("point_category", c);
    }

    private synchronized Object deleteCategory(Call call) throws Exception {
        categories.remove(ownCategory(call));
        return new JsonObject();
    }

    private Object icons(Call call) throws Exception {
        call.user();
        setUp(call.store());
        List<Map<String, Object>> icons = new ArrayList<>();
        for (int i = 1; i <= ICONS; i++) {
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("id", i);
            icon.put("remote_url", "http://" + call.header("Host") + "/point_icons/" + i + ".png");
            icons.add(icon);
        }
        return Collections.singletonMap("point_category_icons", icons);
    }

    /** One point a student, and one post in the class feed that mentions them all. */
    private Object createPoints(Call call) throws Exception {
        Store.User user = call.user();
        JsonObject body = call.json();
        ClassArea.SchoolClass schoolClass = classes.taughtClass(user, body.get("class_record_id").getAsInt());
        JsonObject record = body.getAsJsonObject("point_category");
        Category category;
        List<ClassArea.Student> students = new ArrayList<>();
        setUp(call.store());
        synchronized (this) {
            category = category(record.get("id").getAsInt());
            if (category == null || category.classId != null && category.classId != schoolClass.id) {
                throw new ApiError(404, 404, "no such point category: " + record.get("id"));
            }
            for (JsonElement id : body.getAsJsonArray("student_ids")) {
                students.add(student(schoolClass, id.getAsInt()));
            }
            if (students.isEmpty()) {
                throw new ApiError(400, 400, "no students");
            }
        }
        boolean positive = record.get("positive").getAsBoolean();
        String comment = record.has("comment") && !record.get("comment").isJsonNull()
                ? record.get("comment").getAsString() : "";
        String role = body.has("as_role") ? body.get("as_role").getAsString() : "teacher";

        Map<String, Object> pointCategory = new LinkedHashMap<>();
        pointCategory.put("id", category.id);
        pointCategory.put("subject", category.subject);
        pointCategory.put("icon_url", category.iconUrl != null ? category.iconUrl
                : positive ? category.posIconUrl : category.negIconUrl);
        Map<String, Object> pointRecord = new LinkedHashMap<>();
        pointRecord.put("positive", positive);
        pointRecord.put("comment", comment);
        pointRecord.put("point_category", pointCategory);
        boolean privateForAuthor = body.has("post_private_for_author")
                && body.get("post_private_for_author").getAsBoolean();
        PointPost post = new PointPost(call.store().nextId(), schoolClass.id, user, pointRecord, privateForAuthor);
        post.type = positive ? "Posts::PositiveRecordPost" : "Posts::NegativeRecordPost";
        post.text = comment;
        if (body.has("post_visible_students_id")) {
            for (JsonElement id : body.getAsJsonArray("post_visible_students_id")) {
                post.visibleStudentIds.add(id.getAsInt());
            }
        }
        post.isPublic = !privateForAuthor && post.visibleStudentIds.isEmpty();

        List<Point> made = new ArrayList<>();
        for (ClassArea.Student student : students) {
            made.add(new Point(call.store().nextId(), student.id, schoolClass.id, category.id,
                    positive, comment, user.id, role));
            PostArea.Mention mention = new PostArea.Mention();
            mention.targetId = student.id;
            mention.targetFullName = student.fullName;
            post.mentions.add(mention);
        }
        synchronized (this) {
            points.addAll(made);
        }
        call.store().addPost(post);
        return Reply.json(201, Collections.singletonMap("points", made));
    }

    private void refuseSameName(int classId, String whose, String subject) throws ApiError {
        for (Category c : categories) {
            if (c.subject.equals(subject) && (c.classId == null
                    || c.classId == classId && c.whose.equals(whose))) {
                throw new ApiError(400, SAME_NAME, "same point category existed: " + subject);
            }
        }
    }

    /** A category that a class the user teaches made; a default one can't be changed. */
    private Category ownCategory(Call call) throws ApiError {
        Category c = category(call.pathInt("id"));
        if (c == null || c.classId == null) {
            throw new ApiError(404, 404, "no such point category: " + call.pathParams.get("id"));
        }
        classes.taughtClass(call.user(), c.classId);
        return c;
    }

    private ClassArea.Student student(ClassArea.SchoolClass schoolClass, int id) throws ApiError {
        synchronized (classes) {
            for (ClassArea.Student student : schoolClass.students) {
                if (student.id == id) {
                    return student;
                }
            }
        }
        throw new ApiError(404, 404, "no such student in the class: " + id);
    }

    private Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private MainCategory mainCategory(int id) {
        for (MainCategory main : mainCategories) {
            if (main.id == id) {
                return main;
            }
        }
        return null;
    }

    /** The defaults and the icon files, made on the first request. */
    private synchronized void setUp(Store store) throws IOException {
        if (!mainCategories.isEmpty()) {
            return;
        }
        for (String[] spec : DEFAULTS) {
            MainCategory main = new MainCategory(store.nextId(), spec[0]);
            mainCategories.add(main);
            for (String subject : Arrays.asList(spec).subList(1, spec.length)) {
                Category c = new Category(store.nextId(), main.id);
                c.subject = subject;
                c.isDefault = true;
                categories.add(c);
            }
        }
        store.files.put("point_icons/pos.png", png(new Color(0xE8453C)));
        store.files.put("point_icons/neg.png", png(new Color(0x3F9BE0)));
        for (int i = 1; i <= ICONS; i++) {
            store.files.put("point_icons/" + i + ".png", png(Color.getHSBColor(i / (float) ICONS, 0.6f, 0.9f)));
        }
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
