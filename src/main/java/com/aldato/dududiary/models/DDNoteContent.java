/*
 * Plain @Parcel holder; Parceler builds its parceling from these public fields.
 */
package com.aldato.dududiary.models;

import org.parceler.Parcel;

/**
 * The content of a monthly note.
 */
@Parcel
public class DDNoteContent {
    public int remoteId;
    public int studentId;
    public int teacherId;
    public int parentId;
    /**
     * Raw text, not a Date, so DateDeserializer never parses it.
     */
    public String date;
    public String title;
    public String text;
    public boolean published;
    public DDPhoto photo;
}
