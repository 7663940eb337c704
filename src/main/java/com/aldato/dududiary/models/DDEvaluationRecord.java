/*
 * Plain data holder of public fields, with no accessors or logic.
 */
package com.aldato.dududiary.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One filled-in evaluation, with its answered questions.
 */
public class DDEvaluationRecord implements Serializable {
    /**
     * DDFieldNamingStrategy translates this field's name to the JSON key "id".
     */
    public int remoteId;
    public String title;
    public Date createdAt;
    public DDUser author;
    public ArrayList<DDQuestionTemplate> evaluationQuestions;
}
