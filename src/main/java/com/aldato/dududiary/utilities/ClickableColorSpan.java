package com.aldato.dududiary.utilities;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A span drawn in the given colour, not underlined, that hands a tap to its listener.
 */
public class ClickableColorSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final int color;

    public ClickableColorSpan(View.OnClickListener listener, String color) {
        this.listener = listener;
        this.color = Color.parseColor(color);
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
