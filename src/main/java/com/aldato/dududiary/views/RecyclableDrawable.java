package com.aldato.dududiary.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that counts the RecyclingImageViews showing it. Once it has been shown and no
 * view shows it any more, its bitmap is recycled.
 */
public class RecyclableDrawable extends BitmapDrawable {

    private int displayCount;
    private boolean hasBeenDisplayed;

    public RecyclableDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * true when a view starts showing it, false when a view stops.
     */
    public synchronized void setRecycled(boolean displayed) {
        if (displayed) {
            displayCount++;
            hasBeenDisplayed = true;
        } else {
            displayCount--;
        }
        Bitmap bitmap = getBitmap();
        if (displayCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
