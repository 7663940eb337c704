package com.aldato.dududiary.models;

import java.util.ArrayList;

/**
 * A student's collection of artworks.
 */
public class DDWorkCollection {
    public int remoteId;
    public DDStudent student;
    public ArrayList<DDPhoto> photos;
}
