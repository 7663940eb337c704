/*
 * Shows an image in a view whose height always follows its width, so the view is square as wide as
 * the layout allows.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec in place of the height spec makes the height follow the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
