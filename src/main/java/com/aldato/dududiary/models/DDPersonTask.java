/*
 * Plain holder for a task's id, progress, status, target, start and end dates, and an
 * AchievementEntity, with no behaviour.
 */
package com.aldato.dududiary.models;

public class DDPersonTask {

    public int id;

    public int progress;

    public int status;

    public int target;

    /**
     * Typed Object, so a value of any type can be stored here and in start_date.
     */
    public Object end_date;

    public Object start_date;

    public AchievementEntity achievement;

    /**
     * A non-static inner class, so each instance is tied to an enclosing DDPersonTask instance.
     */
    public class AchievementEntity {
        public int coins;
        public int school_id;
        public String description;
        public int id;
        public String name;
        public int points;
        public int target;
        public String created_at;
        public String updated_at;
    }
}
