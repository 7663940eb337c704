/*
 * Plain public-field template holder.
 */
package com.aldato.dududiary.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A template of evaluation questions.
 */
public class DDEvaluationTemplate implements Serializable {
    public int remoteId;
    public String title;
    /**
     * Separate from questionTemplates; nothing here keeps it equal to that list's size.
     */
    public int questionCount;
    public ArrayList<DDQuestionTemplate> questionTemplates;
}
