package com.aldato.dududiary.models;

import org.parceler.Parcel;

/**
 * A student's monthly note, with the counts of drafts and published notes.
 */
@Parcel
public class DDMonthlyNote {
    public DDNoteContent monthlyNote;
    public DDStudent student;
    public int draftCount;
    public int publishedCount;
}
