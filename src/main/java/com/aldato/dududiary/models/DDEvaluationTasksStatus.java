package com.aldato.dududiary.models;

import java.util.ArrayList;

/**
 * Wrapper of the evaluation status list.
 */
public class DDEvaluationTasksStatus {
    public ArrayList<DDEvaluationTaskStatus> evaluationTasks;
}
