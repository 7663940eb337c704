package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Umeng social's UMImage (not served by any registry). The stand-in sends no image,
 * so it keeps none.
 */
public class UMImage {

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, int resourceId) {
    }

    public UMImage(Context context, String url) {
    }
}
