/*
 * Parceler-annotated holder for the list of class records parsed from server responses.
 */
package com.aldato.dududiary.network.models;

import com.aldato.dududiary.models.DDClassRecord;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * Wrapper of the classes list.
 */
@Parcel
public class DDClassRecords {
    public ArrayList<DDClassRecord> classes;
}
