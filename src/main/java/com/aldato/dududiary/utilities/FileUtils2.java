package com.aldato.dududiary.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils2 {
    /**
     * Lets the user pick one image from the gallery.
     */
    public static Intent getPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static Intent createPickImageIntent() {
        return getPickImageIntent();
    }

    public static Intent createGetImageIntent() {
        return getPickImageIntent();
    }

    /**
     * The file path of a file or media-store Uri; null when the store has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * A new path for a recorded video, in the app's video folder on external storage.
     */
    public static String generateVideoPath() {
        return videoDir() + "/VID_" + System.currentTimeMillis() + ".mp4";
    }

    public static String generateVideoThumbPath() {
        return videoDir() + "/THUMB_" + System.currentTimeMillis() + ".jpg";
    }

    private static String videoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "dududiary/video");
        dir.mkdirs();
        return dir.getPath();
    }
}
