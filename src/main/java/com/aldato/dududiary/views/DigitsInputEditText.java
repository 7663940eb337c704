/*
 * An EditText that draws itself as a row of PIN-style cells. The constructor reads the
 * PasswordInputView attributes (border color and width, cell count, digit color and size) into
 * fields and paints. onTextChanged caches the text and its length and asks for a redraw. onDraw
 * then paints a framed box, passwordLength-1 dividers and one character centred in each cell.
 * onDraw does not call super, so the normal EditText text drawing is replaced by this painting.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.aldato.dududiary.R;

public class DigitsInputEditText extends EditText {
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int lineUnit = 1;

    private final int lineCount = lineUnit;

    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();

    private int borderColor;
    private float borderWidth;
    private int passwordLength;
    private int textColor;
    private float textSize;

    public DigitsInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = getResources();

        // Light gray border and black digits are the defaults when the attributes are absent.
        int defaultBorderColor = res.getColor(R.color.light_gray);;
        int defaultTextColor = Color.BLACK;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PasswordInputView,
                0, 0
        );

        try {
            borderColor = a.getColor(R.styleable.PasswordInputView_borderColor, defaultBorderColor);
            borderWidth = a.getDimension(R.styleable.PasswordInputView_borderWidth, 1.0f);
            // Number of cells; defaults to 4 and must be positive, since onDraw divides the width
            // by it.
            passwordLength = a.getInt(R.styleable.PasswordInputView_length, 4);
            textColor = a.getColor(R.styleable.PasswordInputView_textColor, defaultTextColor);
            textSize = a.getDimension(R.styleable.PasswordInputView_textSize, 50f);
        } finally {
            a.recycle();
        }

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        digitPaint.setTextSize(textSize);
        digitPaint.setColor(textColor);
        digitPaint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * Cached by onTextChanged so onDraw can draw one character per cell without reading the
     * editable again.
     */
    private CharSequence text;
    private int textLength;

    @Override
    protected void onDraw(Canvas canvas) {

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        outerRect.set(0, 0, viewWidth, viewHeight);

        borderPaint.setColor(borderColor);
        // borderPaint uses the default FILL style, so this fills the whole view with the border
        // color. The inner rectangle drawn next covers all but a 1px frame.
        canvas.drawRoundRect(outerRect, 0, 0, borderPaint);

        // Inset by a fixed 1px on each side; the frame thickness does not follow borderWidth.
        innerRect.set(outerRect.left + 1, outerRect.top + 1, outerRect.right - 1, outerRect.bottom - 1);
        borderPaint.setColor(getResources().getColor(R.color.new_home_bg));
        canvas.drawRoundRect(innerRect, 0, 0, borderPaint);

        /*
        ** draw vertical divider lines
         */
        borderPaint.setColor(borderColor);
        // Dividers are always 1px wide; the value stays on borderPaint until setBorderWidth is
        // called.
        borderPaint.setStrokeWidth(1f);

        for (int i=1; i<passwordLength; ++i) {
            // Multiplying before dividing keeps integer precision: width 400 with 4 cells puts
            // dividers at 100, 200 and 300.
            float startX = (viewWidth * i / passwordLength);
            canvas.drawLine(startX, 0, startX, viewHeight, borderPaint);
        }

        /*
        ** draw digits at right position
         */
        Paint.FontMetrics fm = digitPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;

        // viewHeight / 2 is integer division; adding a quarter of the font height drops the
        // baseline to roughly the vertical centre, e.g. height 100 and text height 60 give 50 + 15
        // = 65.
        float startY = viewHeight / 2 + textHeight / 4f;
        // Half a cell width, in integer arithmetic: 400 / 4 / 2 = 50, so digits sit at x = 50,
        // 150, 250, 350.
        float startX = (viewWidth / passwordLength) / 2;

        for (int i=0; i<textLength; ++i) {
            float _x = (viewWidth * i/ passwordLength) + startX;
            // Draws only character i, using the centred text alignment set in the constructor.
            canvas.drawText(text, i, i+1, _x, startY, digitPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Storing the length and calling invalidate lets onDraw redraw every cell on each edit.
        this.textLength = text.toString().length();
        this.text = text;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Changes the stroke width used for the dividers until the next onDraw sets it back to 1px.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * Only the cell count changes; the view size does not, so each cell becomes wider or narrower.
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        invalidate();
    }
}
