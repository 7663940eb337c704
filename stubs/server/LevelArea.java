package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real server): a teacher's achievement tasks. GET
 * /users/{id}/achievements lists the tasks not yet collected (status 1 once the progress reaches
 * the target, else 0); POST /achievements/{id}/complete collects a reached task (code 91 before
 * that), whose coins and points then count in the teacher's level (TimelineArea's
 * /teachers/user_level). Each user starts with the catalog's tasks; tests add their own.
 */
public class LevelArea implements Area {

    static final int NOT_REACHED = 91;

    public static class Achievement {
        public final int id;
        public String name;
        public String description;
        public int coins;
        public int points;
        public int target;

        Achievement(int id) {
            this.id = id;
        }
    }

    public static class Task {
        public final int id;
        public int progress;
        public int status;
        public int target;
        public final Achievement achievement;
        transient boolean collected;

        Task(int id, Achievement achievement) {
            this.id = id;
            this.achievement = achievement;
            this.target = achievement.target;
        }
    }

    static class Level {
        int coins;
        int exp;
        final List<Task> tasks = new ArrayList<>();
    }

    private final Map<Store.User, Level> levels = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/users/{userId}/achievements", this::tasks);
        routes.api("POST", "/achievements/{id}/complete", this::complete);
    }

    /** A task of the user with the progress made so far. */
    public synchronized Task addTask(Store store, Store.User user, String name, int coins, int points, int target, int progress) {
        Achievement achievement = new Achievement(store.nextId());
        achievement.name = name;
        achievement.description = name;
        achievement.coins = coins;
        achievement.points = points;
        achievement.target = target;
        Task task = new Task(store.nextId(), achievement);
        task.progress = progress;
        task.status = progress >= target ? 1 : 0;
        levelOf(store, user).tasks.add(task);
        return task;
    }

    private Level levelOf(Store store, Store.User user) {
        Level level = levels.get(user);
        if (level == null) {
            level = new Level();
            levels.put(user, level);
            addTask(store, user, "第一次登录嘟嘟", 5, 10, 1, 1);
            addTask(store, user, "邀请5位家长加入班级", 20, 50, 5, 0);
        }
        return level;
    }

    private Store.User userOf(Call call, String id) throws ApiError {
        call.user();
        for (Store.Profile profile : call.store().profiles) {
            if (String.valueOf(profile.user.id).equals(id)) {
                return profile.user;
            }
        }
        throw new ApiError(404, 404, "no such user");
    }

    /** The coins and points of the user's collected tasks. */
    synchronized int[] collected(Store store, Store.User user) {
        Level level = levelOf(store, user);
        return new int[]{level.coins, level.exp};
    }

    private synchronized Object tasks(Call call) throws ApiError {
        List<Task> result = new ArrayList<>();
        for (Task task : levelOf(call.store(), userOf(call, call.pathParams.get("userId"))).tasks) {
            if (!task.collected) {
                result.add(task);
            }
        }
        return result;
    }

    private synchronized Object complete(Call call) throws ApiError {
        Level level = levelOf(call.store(), call.user());
        for (Task task : level.tasks) {
            if (task.id == call.pathInt("id") && !task.collected) {
                if (task.progress < task.target) {
                    throw new ApiError(400, NOT_REACHED, "task not reached yet");
                }
                task.collected = true;
                level.coins += task.achievement.coins;
                level.exp += task.achievement.points;
                Map<String, Object> result = new HashMap<>();
                result.put("coins", level.coins);
                result.put("exp", level.exp);
                return result;
            }
        }
        throw new ApiError(404, 404, "no such task");
    }
}
