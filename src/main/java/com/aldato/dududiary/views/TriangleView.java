/*
 * Draws a solid triangle that spans the whole view, pointing up or down as set by a styled
 * attribute, in a color that can be changed at runtime. The path is built lazily in onDraw from
 * the current size and dropped in onSizeChanged, so it is rebuilt for the new size.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.aldato.dududiary.R;

public class TriangleView extends View {

    private int fillColor;
    private Paint fillPaint;
    private Path trianglePath;
    private boolean pointsUp;

    public TriangleView(final Context context) {
        this(context, null);
    }

    public TriangleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        // Attributes are read by position in the styleable array: index 1 gives the fill color,
        // with a fixed default, and index 0 gives the direction, defaulting to up.
        fillColor = a.getColor(1, Color.parseColor("#B6B6B6"));
        pointsUp = a.getBoolean(0, true);
        a.recycle();

        initPaint();
    }

    private void initPaint() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trianglePath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The color is applied on every draw, so setColor takes effect without rebuilding the
        // path.
        fillPaint.setColor(fillColor);

        // The path is built from the size at draw time and rebuilt on the next draw after a size
        // change.
        if (trianglePath == null) {
            // Pointing up at 40 by 20 gives the corners (0, 20), (20, 0) and (40, 20); width / 2
            // is integer division, so an odd width puts the apex half a pixel left of center.
            if (pointsUp) {
                trianglePath = new Path();
                trianglePath.moveTo(0, height);
                trianglePath.lineTo(width / 2, 0);
                trianglePath.lineTo(width, height);
                trianglePath.close();
            } else {
                trianglePath = new Path();
                trianglePath.moveTo(0, 0);
                trianglePath.lineTo(width / 2, height);
                trianglePath.lineTo(width, 0);
                trianglePath.close();
            }
        }

        canvas.drawPath(trianglePath, fillPaint);

    }

    public void setColor(int color) {
        fillColor = color;
        invalidate();
    }

}
