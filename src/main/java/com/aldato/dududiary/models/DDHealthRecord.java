package com.aldato.dududiary.models;

/**
 * A health check of a student, as the server returns it: height in cm, weight in kg, the
 * vision of each eye and the hemoglobin, as they were entered, and the day it was measured.
 */
public class DDHealthRecord {
    public int remoteId;
    public String height;
    public String weight;
    public String lVision;
    public String rVision;
    public String hb;
    public String recordDate;
}
