package com.aldato.dududiary.models;

/**
 * A school that classes belong to.
 */
public class DDSchool {
    public int remoteId;
    public String name;
    public boolean isPromoted;
}
