/*
 * Serializable question inside an evaluation template, with its sequence, answer type and answer,
 * a mustDone flag, and photo and option lists that stay null until assigned.
 */
package com.aldato.dududiary.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DDQuestionTemplate implements Serializable {
    public int remoteId;
    public int evaluationTemplateId;
    public int sequence;
    public Date createdAt;
    public Date updatedAt;
    public String  description;
    public String  answerType;
    public String  answer;
    public boolean mustDone;

    public ArrayList<DDPhoto> photos;
    public ArrayList<DDQuestionOption> options;
}
