package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real server): the class's jobs for a month or a term
 * (period_type month or semester, with year and month), each a count that every student is to
 * reach: the photos and videos of posts that mention them, stickers, health records measured in
 * the period, artworks and evaluations of each kind, counted from what the other areas hold. GET
 * /classes/{id}/student_job_progresses lists the jobs with how many students are done; GET
 * .../criteria/{type} one job's students as finish (done), unfinish (begun) and empty (none).
 * A term runs from September to January or from February to August.
 */
public class JobArea implements Area {

    static final List<String> TYPES = Arrays.asList("sticker", "video", "photo", "teacher_evaluation",
            "parent_evaluation", "child_self_evaluation", "child_mutual_evaluation", "theme_evaluation",
            "health", "work_collection");
    /** How many of each a month asks for; a term asks for four times as many. */
    private static final int[] MONTHLY = {3, 1, 3, 1, 1, 1, 1, 1, 1, 1};

    public static class Job {
        public final String type;
        public final int criteria;
        public int finishStudentCount;
        public int studentCount;

        Job(String type, int criteria) {
            this.type = type;
            this.criteria = criteria;
        }
    }

    public static class Child {
        public final int progressValue;
        public final ClassArea.Student student;

        Child(int progressValue, ClassArea.Student student) {
            this.progressValue = progressValue;
            this.student = student;
        }
    }

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/classes/{classId}/student_job_progresses", this::jobs);
        routes.api("GET", "/classes/{classId}/student_job_progresses/criteria/{type}", this::detail);
    }

    private Object jobs(Call call) throws ApiError {
        ClassArea.SchoolClass c = call.store().area(ClassArea.class).taughtClass(call);
        List<Job> result = new ArrayList<>();
        for (String type : TYPES) {
            Job job = job(call, type);
            for (ClassArea.Student s : new ArrayList<>(c.students)) {
                job.studentCount++;
                job.finishStudentCount += progress(call, c, s, type) >= job.criteria ? 1 : 0;
            }
            result.add(job);
        }
        return result;
    }

    private Object detail(Call call) throws ApiError {
        ClassArea.SchoolClass c = call.store().area(ClassArea.class).taughtClass(call);
        String type = call.pathParams.get("type");
        if (!TYPES.contains(type)) {
            throw new ApiError(404, 404, "no such job: " + type);
        }
        Job job = job(call, type);
        Map<String, List<Child>> result = new LinkedHashMap<>();
        for (String group : new String[]{"finish", "unfinish", "empty"}) {
            result.put(group, new ArrayList<>());
        }
        for (ClassArea.Student s : new ArrayList<>(c.students)) {
            int progress = progress(call, c, s, type);
            result.get(progress >= job.criteria ? "finish" : progress > 0 ? "unfinish" : "empty")
                    .add(new Child(progress, s));
        }
        return result;
    }

    private static Job job(Call call, String type) throws ApiError {
        boolean month = "month".equals(call.query("period_type"));
        if (!month && !"semester".equals(call.query("period_type"))) {
            throw new ApiError(422, 422, "period_type is month or semester");
        }
        return new Job(type, MONTHLY[TYPES.indexOf(type)] * (month ? 1 : 4));
    }

    /** How many the student has of the job's kind in the period of the call. */
    private static int progress(Call call, ClassArea.SchoolClass c, ClassArea.Student s, String type) {
        Store store = call.store();
        int count = 0;
        if (type.equals("photo") || type.equals("video")) {
            synchronized (store) {
                for (Store.Post post : store.posts) {
                    if (post instanceof PostArea.Post && post.classId == c.id && inPeriod(call, post.createdAt)
                            && mentions((PostArea.Post) post, s)) {
                        count += type.equals("photo") ? ((PostArea.Post) post).photos.size()
                                : ((PostArea.Post) post).video != null ? 1 : 0;
                    }
                }
            }
        } else if (type.equals("sticker")) {
            PointArea points = store.area(PointArea.class);
            synchronized (points) {
                for (PointArea.Point p : points.points) {
                    count += p.studentId == s.id && inPeriod(call, p.createdAt) ? 1 : 0;
                }
            }
        } else if (type.equals("health")) {
            HealthArea health = store.area(HealthArea.class);
            synchronized (health) {
                for (HealthArea.Record r : health.records) {
                    count += r.studentId == s.id && inPeriod(call, r.recordDate) ? 1 : 0;
                }
            }
        } else if (type.equals("work_collection")) {
            ArtworkArea artworks = store.area(ArtworkArea.class);
            synchronized (artworks) {
                for (ArtworkArea.Collection w : artworks.collections) {
                    count += w.student.id == s.id && inPeriod(call, w.createdAt) ? 1 : 0;
                }
            }
        } else {
            // the evaluation jobs stand in the order of EvaluationArea's kinds
            String kind = EvaluationArea.TYPES[TYPES.indexOf(type) - TYPES.indexOf("teacher_evaluation")];
            for (EvaluationArea.Evaluation e : store.area(EvaluationArea.class).evaluations()) {
                count += e.studentId == s.id && e.published && e.task.schoolClass == c
                        && kind.equals(e.task.evaluationType) && inPeriod(call, e.createdAt) ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean mentions(PostArea.Post post, ClassArea.Student s) {
        for (PostArea.Mention m : post.mentions) {
            if (m.targetId == s.id) {
                return true;
            }
        }
        return false;
    }

    private static boolean inPeriod(Call call, String date) {
        int year = Integer.parseInt(call.query("year"));
        int month = Integer.parseInt(call.query("month"));
        int[] d = yearMonth(date);
        return "month".equals(call.query("period_type")) ? d[0] == year && d[1] == month
                : Arrays.equals(term(d[0], d[1]), term(year, month));
    }

    /** Whether the date ("2016-5-3" or a time stamp) falls in the term of today. */
    static boolean thisTerm(String date) {
        Calendar now = Calendar.getInstance();
        int[] d = yearMonth(date);
        return Arrays.equals(term(d[0], d[1]), term(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
    }

    private static int[] yearMonth(String date) {
        String[] parts = date.split("[-T]");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    /** The term of a month: the year it starts in, 0 for the one from September, 1 from February. */
    private static int[] term(int year, int month) {
        return month >= 9 ? new int[]{year, 0} : month == 1 ? new int[]{year - 1, 0} : new int[]{year, 1};
    }
}
