package com.aldato.dududiary.models;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * The students of a class that have the same name as the one being added.
 */
@Parcel
public class DDDuplicatedStudentsInClass {
    public ArrayList<DDStudent> duplicatedStudents;
}
