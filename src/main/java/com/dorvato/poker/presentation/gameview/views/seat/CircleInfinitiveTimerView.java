/*
 * Draws a circle outline whose opacity fades in and out forever. startLoop chains two 900 ms
 * animators, 0 to 1 and then 1 to 0, into a set that calls startLoop again when it finishes, so
 * one full pulse takes 1800 ms. Each animation frame stores the animated value in progress and
 * redraws. onDraw turns progress into the alpha of a white stroke and draws into the bounds that
 * onLayout computes, so drawing relies on layout having run first.
 */
package com.dorvato.poker.presentation.gameview.views.seat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui2.AnimatorEndListener;

import ui.attrs.StyleableIds;

public class CircleInfinitiveTimerView extends View implements ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint();
    private final int strokeWidth;
    private float progress = 0;
    private RectF bounds;
    private Animator animator;

    public CircleInfinitiveTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleInfinitiveTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, StyleableIds.circleInfinitiveTimerView, 0, 0);
        // Stroke width comes from styleable index 1 in pixels, defaulting to 10; it is kept in a
        // field because onLayout insets the circle by half of it.
        strokeWidth = typedArray.getDimensionPixelSize(1, 10);
        paint.setStrokeWidth(strokeWidth);
        typedArray.recycle();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Cancels any running loop and leaves progress at 0, which draws the circle fully transparent.
     */
    public void reset() {
        if (animator != null) animator.cancel();
        this.progress = 0;
        invalidate();
    }

    public void startLoop() {
        // Cancelling first keeps only one loop running when startLoop is called repeatedly.
        if (animator != null) animator.cancel();
        ValueAnimator showAnim = ValueAnimator.ofFloat(0, 1);
        showAnim.setDuration(900);
        showAnim.addUpdateListener(this);
        ValueAnimator hideAnim = ValueAnimator.ofFloat(1, 0);
        hideAnim.setDuration(900);
        hideAnim.addUpdateListener(this);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(showAnim, hideAnim);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationFinished() {
                startLoop();
            }
        });
        animator = set;
        animator.start();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float newProgress = (float) valueAnimator.getAnimatedValue();
        setProgress(newProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-restarting loop so no more updates arrive after the view leaves the
        // window.
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha scales linearly with progress: 0.5 gives (int) 127.5 = 127, about half opaque;
        // this replaces the red set in the constructor with white.
        paint.setARGB((int) (progress * 255), 255, 255, 255);
        canvas.drawOval(bounds, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Radius is half the shorter side minus half the stroke, so the stroke stays inside the
        // view: for 100 x 80 with a 10 px stroke, radius is 40 - 5 = 35 around (50, 40), giving
        // bounds 15, 5, 85, 75.
        float radius = (float) Math.min(getWidth(), getHeight()) / 2 - (float) strokeWidth / 2;
        float x0 = (float) getWidth() / 2;
        float y0 = (float) getHeight() / 2;

        bounds = new RectF(x0 - radius, y0 - radius, x0 + radius, y0 + radius);
    }
}
