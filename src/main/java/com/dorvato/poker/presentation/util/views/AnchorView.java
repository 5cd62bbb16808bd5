/*
 * Draws a fixed-size translucent target marker made of three concentric circles. The size comes
 * from a styleable radius attribute, and onMeasure reports a square twice that radius whatever the
 * parent offers.
 */
package com.dorvato.poker.presentation.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import ui.attrs.StyleableIds;

public class AnchorView extends View {
  private final Paint ringPaint;
  private final Paint centerPaint;
  private final int radius;

  public AnchorView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attrs, StyleableIds.anchorView, 0, 0);
    // Index 0 of the anchorView attributes is the radius in pixels. The fallback is 8dp converted
    // with the display metrics, so a density of 2 gives 16px.
    radius =
        typedArray.getDimensionPixelSize(
            0,
            (int)
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics()));
    ringPaint = new Paint();
    ringPaint.setAntiAlias(true);
    ringPaint.setColor(0x8800ff00);
    centerPaint = new Paint();
    centerPaint.setAntiAlias(true);
    centerPaint.setColor(0x88000000);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Parent measure specs are ignored, so the view is always exactly 2*radius square.
    setMeasuredDimension(2 * radius, 2 * radius);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float cx = canvas.getWidth() / 2f;
    float cy = canvas.getHeight() / 2f;
    // The circles are drawn largest first so each smaller one paints over the last: a green disc,
    // a dark disc out to 0.6 radius, then a green dot of 0.3 radius. All colours have alpha 0x88,
    // so they blend with what is underneath.
    canvas.drawCircle(cx, cy, radius, ringPaint);
    canvas.drawCircle(cx, cy, 0.6f * radius, centerPaint);
    canvas.drawCircle(cx, cy, 0.3f * radius, ringPaint);
  }
}
