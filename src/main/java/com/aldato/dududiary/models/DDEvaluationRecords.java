package com.aldato.dududiary.models;

import java.util.ArrayList;

/**
 * Wrapper of the evaluation records list.
 */
public class DDEvaluationRecords {
    public ArrayList<DDEvaluationRecord> evaluations;
}
