package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * One option of a choice question.
 */
public class DDQuestionOption implements Serializable {
    public int sequence;
    public String description;
}
