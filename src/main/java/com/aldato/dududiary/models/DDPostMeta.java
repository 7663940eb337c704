/*
 * Flat post metadata marked @Parcel for Parceler and Serializable; DDPostMeta$$Parcelable writes
 * and reads all six fields.
 */
package com.aldato.dududiary.models;

import org.parceler.Parcel;

import java.io.Serializable;

@Parcel public class DDPostMeta implements Serializable {
    public int evaluationId;
    public String evaluationType;
    public int associated_target_id;
    public String url;
    public int taskId;
    public String generalMonthlyNoteDate;
}
