/*
 * Plain public-field holder of a task with its students split into finished and unfinished lists.
 */
package com.aldato.dududiary.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An evaluation task with the students who have and have not been evaluated.
 */
public class DDEvaluationTaskDetail implements Serializable {
    /**
     * DDFieldNamingStrategy translates this name to the JSON key "id".
     */
    public int remoteId;
    public String title;
    public String evaluationType;
    public String remindDate;
    public String lastRemindDate;
    public Date lastEvaluationTime;
    public boolean isDone;
    public DDUser author;
    public DDEvaluationTemplate evaluationTemplate;
    public StudentInfo studentInfo;

    /**
     * Static and Serializable itself, so serializing the outer detail can also write this nested
     * object.
     */
    public static class StudentInfo implements Serializable {
        public ArrayList<DDStudent> finish;
        public ArrayList<DDStudent> unfinish;
        public ArrayList<DDStudent> currentUserRecord;
    }
}
