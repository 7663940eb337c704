package com.aldato.dududiary.network.models;

import com.aldato.dududiary.models.DDStudent;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * Wrapper of a class's students list.
 */
@Parcel
public class DDStudents {
    public ArrayList<DDStudent> students;
}
