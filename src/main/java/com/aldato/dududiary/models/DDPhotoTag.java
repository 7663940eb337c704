package com.aldato.dududiary.models;

import org.parceler.Parcel;

import java.io.Serializable;

/**
 * A student tagged on a photo. Serializable, as the photos and videos that hold it go into intents.
 */
@Parcel
public class DDPhotoTag implements Serializable {
    public int remoteId;
    public DDStudent student;
}
