package com.aldato.dududiary.models;

import org.parceler.Parcel;

/**
 * A student tagged on a photo.
 */
@Parcel
public class DDPhotoTag {
    public int remoteId;
    public DDStudent student;
}
