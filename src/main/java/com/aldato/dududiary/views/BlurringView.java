package com.aldato.dududiary.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view: the view drawn at a DOWNSAMPLE-th of its size and
 * stretched back with filtering. The offset percentage (0 to 1) fades it from clear to opaque.
 * The copy is taken on each draw, so invalidate() picks up the other view's changes.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private Bitmap bitmap;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    public void setOffsetPercentage(float offset) {
        paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, offset))));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        int width = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        Canvas small = new Canvas(bitmap);
        small.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(small);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }
}
