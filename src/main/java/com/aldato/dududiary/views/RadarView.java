/*
 * Draws an expanding, fading ripple effect. Each of rippleCount child views paints a filled circle
 * centred on the bottom middle of this frame, growing from a minimum radius to half the screen
 * width while fading out over eight seconds. The attribute constructors read the count, colour and
 * radius, build the children and their animators, and gather them into one AnimatorSet with
 * staggered start delays. startAnimation reveals the ripples and starts the set, and stopAnimation
 * ends it; onMeasure supplies the centre point that every ripple reads when drawing.
 */
package com.aldato.dududiary.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.aldato.dududiary.R;

import java.util.ArrayList;

public class RadarView extends FrameLayout {

    private static final int minRippleCount = 3;
    private static final int defaultRippleCount = 3;
    /**
     * Length of one ripple cycle in milliseconds, shared by both animators of each ripple.
     */
    private static final int rippleDuration = 8 * 1000;
    private static final float rippleScale = 4.2f;

    private Paint paint;

    private int minRadius;
    private int centerX;
    private int centerY;

    private int rippleCount;
    private int color;

    private AnimatorSet animatorSet = new AnimatorSet();
    private ArrayList<Animator> animators = new ArrayList<>();
    private ArrayList<RippleView> rippleViews = new ArrayList<>();

    /**
     * Skips readAttributes, so this constructor builds no ripples, animators or paint.
     */
    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray recordingBtnAttr = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        // Styleable indices are 0 for the count, 1 for the colour and 2 for the minimum radius;
        // the defaults are 3, white and the student_avatar_width dimension.
        color = recordingBtnAttr.getColor(1, getResources().getColor(android.R.color.white));
        rippleCount = recordingBtnAttr.getInteger(0, defaultRippleCount);
        minRadius = (int) recordingBtnAttr.getDimension(2, getResources().getDimension(R.dimen.student_avatar_width));

        recordingBtnAttr.recycle();

        // One params object is shared by all ripples, with bottom-centre gravity.
        FrameLayout.LayoutParams rippleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rippleParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Stagger between ripple starts: 3 ripples give 8000/3 = 2666 ms, so the delays are 0,
        // 2666 and 5332 ms. rippleCount must be non-zero for this integer division.
        int n = rippleDuration/rippleCount;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(context);
            rippleView.setLayoutParams(rippleParams);
            addView(rippleView);

            rippleViews.add(rippleView);
            // ObjectAnimator finds setCurrentRadius through the property name; the radius grows
            // from minRadius to half the screen width, not the view width.
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(rippleView, "currentRadius", minRadius, context.getResources().getDisplayMetrics().widthPixels/2);
            scaleAnim.setRepeatCount(ObjectAnimator.INFINITE);
            scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
            scaleAnim.setStartDelay(i*n);
            scaleAnim.setDuration(rippleDuration);
            animators.add(scaleAnim);

            // Alpha maps to View.setAlpha, so each ripple fades out while it grows.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.f, 0.f);
            alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnim.setStartDelay(i*n);
            alphaAnim.setDuration(rippleDuration);
            animators.add(alphaAnim);
        }

        // All animators share one set, so start and end act on every ripple together.
        animatorSet.playTogether(animators);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getMeasuredWidth and getMeasuredHeight report the size from this measure pass. Using the
        // height puts the centre on the bottom edge.
        centerX = getMeasuredWidth()/2;
        centerY = getMeasuredHeight();
    }

    public void startAnimation() {
        // Ending a running set first makes the restart begin from the initial values.
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }

        for (RippleView rv : rippleViews) {
            // Ripples are made invisible in their constructor and revealed here when the animation
            // starts.
            rv.setVisibility(View.VISIBLE);
        }

        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    public boolean isAnimating() {
        return animatorSet.isRunning();
    }

    class RippleView extends View {
        private float currentRadius;

        public RippleView(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Every ripple draws at the bottom-centre point taken from the parent's measure pass,
            // using the shared paint.
            canvas.drawCircle(centerX, centerY, currentRadius, paint);
        }

        /**
         * The radius animator calls this setter on every frame, and invalidate redraws the circle
         * with the new radius.
         */
        public void setCurrentRadius(float radius) {
            currentRadius = radius;
            invalidate();
        }
    }

}
