package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * An evaluation given to a class, with its deadline and progress.
 */
public class DDEvaluationTask implements Serializable {
    public int remoteId;
    public String title;
    public String evaluationType;
    public String remindDate;
    public boolean isDone;
    public int finishCount;
    public int unfinishCount;
    public DDUser author;
    public DDEvaluationTemplate evaluationTemplate;
}
