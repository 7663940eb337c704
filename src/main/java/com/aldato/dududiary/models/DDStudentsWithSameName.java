package com.aldato.dududiary.models;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * Wrapper of the students with the same name.
 */
@Parcel
public class DDStudentsWithSameName {
    public ArrayList<DDStudentWithSameName> students;
}
