package com.aldato.dududiary.models;

import android.content.Intent;

/**
 * The result of the video recorder: the video file and its thumbnails.
 */
public class RecordResult {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_THUMBNAIL = "thumbnail";

    private final Intent data;

    public RecordResult(Intent data) {
        this.data = data;
    }

    public String getPath() {
        return data.getStringExtra(EXTRA_PATH);
    }

    public String[] getThumbnail() {
        return data.getStringArrayExtra(EXTRA_THUMBNAIL);
    }
}
