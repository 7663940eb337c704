package com.aldato.dududiary.models;

/**
 * Counts of the evaluations of one template type.
 */
public class DDEvaluationTaskStatus {
    public String type;
    public int inProgress;
    public int isDone;
}
