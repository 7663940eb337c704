/*
 * Keeps evaluation templates, tasks and filled-in evaluations in in-memory lists, guarded by this
 * object's lock, and answers the routes registered below from them. The constructor builds one
 * template per type, each with four questions (two scales, one selection and an optional
 * description), and gives each question the id template id × 100 + sequence. Each task and
 * evaluation looked up by path is checked through ClassArea.taughtClass, so a class the signed-in
 * user doesn't teach gives 404. An evaluation gets a JSON round-trip copy of the template's
 * questions, so answering it leaves the template untouched; on publish, answered() refuses a
 * required question left blank, and it refuses a choice answer that matches no option. Each task
 * returned has its finished and unfinished counts worked out again by progress() from the
 * published evaluations, so a class with no students never counts as done.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's backend (not the real server): evaluations. Templates of questions, one
 * of each type made at the start; evaluation tasks given to a class from a template; and the
 * evaluations, one student's answers to a task's questions.
 * GET /evaluation_templates?evaluation_type=, GET /evaluation_tasks/task_types?class_record_id=
 * (tasks in progress and done per type), GET /evaluation_tasks?class_record_id=&teacher_self=,
 * POST /evaluation_tasks, GET (with the finished and unfinished students), PUT and DELETE
 * /evaluation_tasks/{id} (PUT and DELETE by the task's author only, else 403), POST
 * /evaluation_tasks/{id}/sms_remind (once a day, else code 212), GET and POST
 * /evaluation_tasks/{id}/evaluations, GET, PUT and PATCH /evaluations/{id}. A second parent
 * evaluation task of a class in one month is refused with code 51, a published evaluation that
 * leaves a required question unanswered with code 211, an answer no option has with 422.
 */
public class EvaluationArea implements Area {

    static final String[] TYPES = {"EvaluationTemplate::Teacher", "EvaluationTemplate::Parent",
            "EvaluationTemplate::ChildSelf", "EvaluationTemplate::ChildMutual", "EvaluationTemplate::Theme"};
    private static final String[] TYPE_NAMES = {"教师评价", "家长评价", "宝贝自评", "宝贝互评", "主题评价"};
    /** The types a teacher fills in herself; parents and children fill in the others. */
    static final List<String> TEACHER_TYPES = Arrays.asList(TYPES[0], TYPES[4]);
    static final String SCALE = "QuestionTemplate::Scale";
    static final String SELECTION = "QuestionTemplate::Selection";
    static final String DESCRIPTION = "QuestionTemplate::Description";

    public static class Option {
        public int sequence;
        public String description;
    }

    public static class Photo {
        public String originalUrl;
        public String largeUrl;
        public String mediumUrl;
        public String thumbUrl;
        public int width;
        public int height;
    }

    /** A question of a template; in an evaluation, with its answer. */
    public static class Question {
        public int id;
        public int evaluationTemplateId;
        public int sequence;
        public String description;
        public String answerType;
        public boolean mustDone;
        public List<Option> options = new ArrayList<>();
        public String answer;
        public List<Photo> photos = new ArrayList<>();
    }

    public static class Template {
        public int id;
        public String evaluationType;
        public String title;
        public int questionCount;
        public List<Question> questionTemplates = new ArrayList<>();
    }

    public static class Task {
        public final int id;
        public String title;
        public String evaluationType;
        public String remindDate;
        public boolean isDone;
        public int finishCount;
        public int unfinishCount;
        public String lastRemindDate;
        public Store.User author;
        public Template evaluationTemplate;
        public final transient ClassArea.SchoolClass schoolClass;
        final transient YearMonth month = YearMonth.now();

        Task(int id, ClassArea.SchoolClass schoolClass) {
            this.id = id;
            this.schoolClass = schoolClass;
        }
    }

    public static class Evaluation {
        public final int id;
        public String title;
        public String createdAt = Store.now();
        public boolean published;
        public Store.User author;
        public List<Question> evaluationQuestions;
        public final transient Task task;
        public final transient int studentId;
        final transient String role;

        Evaluation(int id, Task task, int studentId, String role) {
            this.id = id;
            this.task = task;
            this.studentId = studentId;
            this.role = role;
        }
    }

    private final List<Template> templates = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Evaluation> evaluations = new ArrayList<>();

    public EvaluationArea() {
        for (int i = 0; i < TYPES.length; i++) {
            Template t = new Template();
            t.id = i + 1;
            t.evaluationType = TYPES[i];
            t.title = TYPE_NAMES[i] + "(月度)";
            question(t, SCALE, "上课能专心听讲", true, "很好", "好", "一般", "不太好", "差");
            question(t, SCALE, "愿意和小朋友分享", true, "很好", "一般", "需加油");
            question(t, SELECTION, "最喜欢的活动", true, "画画", "唱歌", "做游戏");
            question(t, DESCRIPTION, "说说宝贝这个月的表现", false);
            templates.add(t);
        }
    }

    private static void question(Template t, String type, String description, boolean mustDone, String... options) {
        Question q = new Question();
        q.sequence = t.questionTemplates.size() + 1;
        q.id = t.id * 100 + q.sequence;
        q.evaluationTemplateId = t.id;
        q.answerType = type;
        q.description = description;
        q.mustDone = mustDone;
        for (String option : options) {
            Option o = new Option();
            o.sequence = q.options.size() + 1;
            o.description = option;
            q.options.add(o);
        }
        t.questionTemplates.add(q);
        t.questionCount = t.questionTemplates.size();
    }

    /** The tasks given so far, e.g. for a test to look at. */
    public synchronized List<Task> tasks() {
        return new ArrayList<>(tasks);
    }

    /** The evaluations filled in so far. */
    public synchronized List<Evaluation> evaluations() {
        return new ArrayList<>(evaluations);
    }

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/evaluation_templates", this::templates);
        routes.api("GET", "/evaluation_tasks/task_types", this::taskTypes);
        routes.api("GET", "/evaluation_tasks", this::listTasks);
        routes.api("POST", "/evaluation_tasks", this::createTask);
        routes.api("GET", "/evaluation_tasks/{id}", this::taskDetail);
        routes.api("PUT", "/evaluation_tasks/{id}", this::updateTask);
        routes.api("DELETE", "/evaluation_tasks/{id}", this::deleteTask);
        routes.api("POST", "/evaluation_tasks/{id}/sms_remind", this::smsRemind);
        routes.api("GET", "/evaluation_tasks/{id}/evaluations", this::listEvaluations);
        routes.api("POST", "/evaluation_tasks/{id}/evaluations", this::createEvaluation);
        routes.api("GET", "/evaluations/{id}", call -> evaluation(call));
        routes.api("PUT", "/evaluations/{id}", call -> answer(call, false));
        routes.api("PATCH", "/evaluations/{id}", call -> answer(call, true));
    }

    private synchronized Object templates(Call call) throws ApiError {
        call.user();
        List<Template> result = new ArrayList<>();
        for (Template t : templates) {
            if (t.evaluationType.equals(call.query("evaluation_type"))) {
                result.add(t);
            }
        }
        return result;
    }

    private synchronized Object taskTypes(Call call) throws ApiError {
        ClassArea.SchoolClass c = taughtClass(call, intParam(call.query("class_record_id")));
        List<Map<String, Object>> result = new ArrayList<>();
        for (String type : TYPES) {
            int inProgress = 0;
            int done = 0;
            for (Task t : tasks) {
                if (t.schoolClass == c && t.evaluationType.equals(type)) {
                    if (progress(t).isDone) {
                        done++;
                    } else {
                        inProgress++;
                    }
                }
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("type", type);
            status.put("in_progress", inProgress);
            status.put("is_done", done);
            result.add(status);
        }
        return Collections.singletonMap("evaluation_tasks", result);
    }

    /** The class's tasks that the teacher fills in herself (teacher_self=true), or the others. */
    private synchronized Object listTasks(Call call) throws ApiError {
        ClassArea.SchoolClass c = taughtClass(call, intParam(call.query("class_record_id")));
        boolean teacherSelf = "true".equals(call.query("teacher_self"));
        List<Task> result = new ArrayList<>();
        for (Task t : tasks) {
            if (t.schoolClass == c && TEACHER_TYPES.contains(t.evaluationType) == teacherSelf) {
                result.add(progress(t));
            }
        }
        return result;
    }

    private synchronized Object createTask(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject body = call.json();
        ClassArea.SchoolClass c = taughtClass(call, intParam(string(body, "class_record_id")));
        Template template = null;
        for (Template t : templates) {
            if (String.valueOf(t.id).equals(string(body, "evaluation_template_id"))) {
                template = t;
            }
        }
        if (template == null) {
            throw new ApiError(404, 404, "no such template");
        }
        if (isBlank(string(body, "title")) || isBlank(string(body, "remind_date"))) {
            throw new ApiError(422, 422, "title and remind_date are required");
        }
        for (Task t : tasks) {
            if (t.schoolClass == c && t.evaluationType.equals(TYPES[1]) && template.evaluationType.equals(TYPES[1])
                    && t.month.equals(YearMonth.now())) {
                throw new ApiError(422, 51, "本月家长评价已存在");
            }
        }
        return progress(addTask(call.store(), user, c, template.id, string(body, "title"), string(body, "remind_date")));
    }

    /** A task given by the teacher to the class from the template of the id (1 to 5, one a type). */
    public synchronized Task addTask(Store store, Store.User teacher, ClassArea.SchoolClass c, int templateId,
                                     String title, String remindDate) {
        Task task = new Task(store.nextId(), c);
        task.title = title;
        task.remindDate = remindDate;
        task.evaluationTemplate = templates.get(templateId - 1);
        task.evaluationType = task.evaluationTemplate.evaluationType;
        task.author = teacher;
        tasks.add(task);
        return task;
    }

    private synchronized Object updateTask(Call call) throws ApiError {
        Task task = ownTask(call);
        JsonObject body = call.json();
        if (!isBlank(string(body, "title"))) {
            task.title = string(body, "title");
        }
        if (!isBlank(string(body, "remind_date"))) {
            task.remindDate = string(body, "remind_date");
        }
        return progress(task);
    }

    private synchronized Object deleteTask(Call call) throws ApiError {
        Task task = ownTask(call);
        tasks.remove(task);
        evaluations.removeIf(e -> e.task == task);
        return new JsonObject();
    }

    /** The task with its students: finish (evaluated), unfinish, and those the user evaluated. */
    private synchronized Object taskDetail(Call call) throws ApiError {
        Store.User user = call.user();
        Task task = task(call);
        List<ClassArea.Student> finish = new ArrayList<>();
        List<ClassArea.Student> unfinish = new ArrayList<>();
        List<ClassArea.Student> mine = new ArrayList<>();
        String last = null;
        for (ClassArea.Student s : task.schoolClass.students) {
            (evaluated(task, s.id) ? finish : unfinish).add(s);
            for (Evaluation e : evaluations) {
                if (e.task == task && e.studentId == s.id && e.author == user) {
                    mine.add(s);
                    last = last == null || e.createdAt.compareTo(last) > 0 ? e.createdAt : last;
                }
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("finish", finish);
        info.put("unfinish", unfinish);
        info.put("current_user_record", mine);
        JsonObject result = Server.GSON.toJsonTree(progress(task)).getAsJsonObject();
        result.add("student_info", Server.GSON.toJsonTree(info));
        result.addProperty("last_evaluation_time", last);
        return result;
    }

    /** Reminds the parents of the students not yet evaluated; once a day (China's day). */
    private synchronized Object smsRemind(Call call) throws ApiError {
        Task task = task(call);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String today = day.format(new Date());
        if (today.equals(task.lastRemindDate)) {
            throw new ApiError(422, 212, "一天只能短信提醒一次");
        }
        task.lastRemindDate = today;
        return new JsonObject();
    }

    private synchronized Object listEvaluations(Call call) throws ApiError {
        Task task = task(call);
        String role = call.query("as_role");
        List<Evaluation> result = new ArrayList<>();
        for (Evaluation e : evaluations) {
            if (e.task == task && String.valueOf(e.studentId).equals(call.query("student_id"))
                    && e.role.equals(role)) {
                result.add(e);
            }
        }
        return Collections.singletonMap("evaluations", result);
    }

    /** One evaluation a student, its answers filled in from the template's questions. */
    private synchronized Object createEvaluation(Call call) throws ApiError {
        Store.User user = call.user();
        Task task = task(call);
        JsonObject body = call.json();
        boolean publish = "true".equals(string(body, "publish"));
        List<Question> answered = answered(task.evaluationTemplate.questionTemplates, body, false, publish);
        List<Evaluation> created = new ArrayList<>();
        for (JsonElement id : body.has("student_ids") ? body.getAsJsonArray("student_ids") : new JsonArray()) {
            ClassArea.Student student = null;
            for (ClassArea.Student s : task.schoolClass.students) {
                student = s.id == id.getAsInt() ? s : student;
            }
            if (student == null) {
                throw new ApiError(404, 404, "no such student: " + id);
            }
            Evaluation e = new Evaluation(call.store().nextId(), task, student.id,
                    isBlank(string(body, "as_role")) ? "teacher" : string(body, "as_role"));
            e.title = task.title;
            e.author = user;
            e.published = publish;
            e.evaluationQuestions = copy(answered);
            created.add(e);
        }
        if (created.isEmpty()) {
            throw new ApiError(422, 422, "student_ids are required");
        }
        evaluations.addAll(created);
        return created.get(0);
    }

    private synchronized Object evaluation(Call call) throws ApiError {
        return findEvaluation(call);
    }

    /** PUT answers all the questions again; PATCH changes the answers it gives. */
    private synchronized Object answer(Call call, boolean partially) throws ApiError {
        Evaluation e = findEvaluation(call);
        if (e.author != call.user()) {
            throw new ApiError(403, 403, "not the author of this evaluation");
        }
        JsonObject body = call.json();
        boolean publish = body.has("publish") ? "true".equals(string(body, "publish")) : e.published;
        e.evaluationQuestions = answered(e.evaluationQuestions, body, partially, publish);
        e.published = publish;
        return e;
    }

    /**
     * The questions with the body's answers (by sequence); when keep is set (PATCH), a question
     * the body doesn't answer keeps its answer and one answered without photos its photos.
     */
    private static List<Question> answered(List<Question> questions, JsonObject body, boolean keep,
                                           boolean publish) throws ApiError {
        List<Question> result = copy(questions);
        for (Question q : result) {
            if (!keep) {
                q.answer = null;
                q.photos = new ArrayList<>();
            }
            for (JsonElement element : body.has("answers") ? body.getAsJsonArray("answers") : new JsonArray()) {
                JsonObject a = element.getAsJsonObject();
                if (a.get("sequence").getAsInt() == q.sequence) {
                    q.answer = string(a, "answer");
                    JsonArray photos = a.has("photos") ? a.getAsJsonArray("photos") : new JsonArray();
                    q.photos = keep && photos.size() == 0 ? q.photos : new ArrayList<>();
                    for (JsonElement p : photos) {
                        Photo photo = new Photo();
                        photo.originalUrl = photo.largeUrl = photo.mediumUrl = photo.thumbUrl =
                                string(p.getAsJsonObject(), "remote_url");
                        photo.width = p.getAsJsonObject().get("width").getAsInt();
                        photo.height = p.getAsJsonObject().get("height").getAsInt();
                        q.photos.add(photo);
                    }
                }
            }
            if (isBlank(q.answer)) {
                if (publish && q.mustDone) {
                    throw new ApiError(422, 211, "question " + q.sequence + " must be answered");
                }
            } else if (!q.answerType.equals(DESCRIPTION) && option(q, q.answer) == null) {
                throw new ApiError(422, 422, "no such option for question " + q.sequence + ": " + q.answer);
            }
        }
        return result;
    }

    /** The option a choice answer names: a scale's by position, a selection's by sequence. */
    private static Option option(Question q, String answer) {
        for (int i = 0; i < q.options.size(); i++) {
            Option o = q.options.get(i);
            if (String.valueOf(q.answerType.equals(SCALE) ? i + 1 : o.sequence).equals(answer)) {
                return o;
            }
        }
        return null;
    }

    private Task progress(Task t) {
        t.finishCount = 0;
        for (ClassArea.Student s : t.schoolClass.students) {
            t.finishCount += evaluated(t, s.id) ? 1 : 0;
        }
        t.unfinishCount = t.schoolClass.students.size() - t.finishCount;
        t.isDone = t.finishCount > 0 && t.unfinishCount == 0;
        return t;
    }

    private boolean evaluated(Task task, int studentId) {
        for (Evaluation e : evaluations) {
            if (e.task == task && e.studentId == studentId && e.published) {
                return true;
            }
        }
        return false;
    }

    /** The task of the path, in a class the user teaches. */
    private Task task(Call call) throws ApiError {
        call.user();
        for (Task t : tasks) {
            if (t.id == call.pathInt("id")) {
                taughtClass(call, t.schoolClass.id);
                return t;
            }
        }
        throw new ApiError(404, 404, "no such evaluation task");
    }

    private Task ownTask(Call call) throws ApiError {
        Task task = task(call);
        if (task.author != call.user()) {
            throw new ApiError(403, 403, "not the author of this task");
        }
        return task;
    }

    private Evaluation findEvaluation(Call call) throws ApiError {
        call.user();
        for (Evaluation e : evaluations) {
            if (e.id == call.pathInt("id")) {
                taughtClass(call, e.task.schoolClass.id);
                return e;
            }
        }
        throw new ApiError(404, 404, "no such evaluation");
    }

    private static ClassArea.SchoolClass taughtClass(Call call, int id) throws ApiError {
        return call.store().area(ClassArea.class).taughtClass(call.user(), id);
    }

    private static List<Question> copy(List<Question> questions) {
        List<Question> result = new ArrayList<>();
        for (Question q : questions) {
            result.add(Server.GSON.fromJson(Server.GSON.toJson(q), Question.class));
        }
        return result;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intParam(String value) throws ApiError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(422, 422, "not a number: " + value);
        }
    }
}
