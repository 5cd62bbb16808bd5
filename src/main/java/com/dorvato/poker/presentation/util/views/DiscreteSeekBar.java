/*
 * Horizontal slider that snaps to a fixed count of evenly spaced points. Colours, line width and
 * thumb radius come from styleable attributes with defaults. setPointsNumber must be called first:
 * until then pointsNumber is -1 and onDraw shows nothing. Touches map x to the nearest point
 * through setCurrentPoint, which redraws and notifies the listener.
 */
package com.dorvato.poker.presentation.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import ui.attrs.StyleableIds;
import app.ui2.DialogVisibility;

public class DiscreteSeekBar extends View {
  private int pointsNumber = -1;
  private int currentPoint = -1;
  private final Paint linePaint;
  private final Paint thumbPaint;
  /**
   * Static, so one rect is shared by all instances. It is set on each draw just before it is used.
   */
  private static RectF thumbRect = new RectF();
  private final int thumbRadius;
  private OnPointChangeListener listener;

  public interface OnPointChangeListener {
    void onPointChanged(int newPoint);
  }

  public DiscreteSeekBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray =
        context
            .getTheme()
            .obtainStyledAttributes(attrs, StyleableIds.discreteSeekBar, 0, 0);
    linePaint = new Paint();
    // Attribute indices are 0 line colour (default opaque red), 1 line width (default 2dp), 2
    // thumb colour (default opaque green) and 3 thumb radius (default 12dp).
    int lineColor = typedArray.getColor(0, 0xffff0000);
    int lineWidth = typedArray.getDimensionPixelSize(1, (int) DialogVisibility.dpToPx(getContext(), 2));
    linePaint.setColor(lineColor);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(lineWidth);
    thumbPaint = new Paint();
    int thumbColor = typedArray.getColor(2, 0xff00ff00);
    thumbPaint.setColor(thumbColor);
    thumbPaint.setStyle(Paint.Style.FILL);
    thumbPaint.setAntiAlias(true);
    thumbRadius = typedArray.getDimensionPixelSize(3, (int) DialogVisibility.dpToPx(getContext(), 12));
    typedArray.recycle();
  }

  public void setListener(@Nullable OnPointChangeListener listener) {
    this.listener = listener;
  }

  public int getCurrentPoint() {
    return currentPoint;
  }

  public void setPointsNumber(int pointsNumber) {
    this.pointsNumber = pointsNumber;
    // Resets the selection to the first point without calling the listener.
    this.currentPoint = 0;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (pointsNumber == -1) {
      return;
    }
    final int centerY = canvas.getHeight() / 2;
    // The track is inset by thumbRadius at both ends, so the thumb circle stays inside the padding
    // at the first and last points.
    final int startX = getPaddingLeft() + thumbRadius;
    final int stopX = canvas.getWidth() - getPaddingRight() - thumbRadius;
    canvas.drawLine(startX, centerY, stopX, centerY, linePaint);

    // Spacing between points. For example, a track from 12 to 312 with 4 points gives 100px, so
    // point 2 sits at x 212.
    final float pointWidth = (stopX - startX) / ((float) (pointsNumber - 1));
    final int thumbX = (int) (startX + currentPoint * pointWidth);
    thumbRect.set(
        thumbX - thumbRadius,
        centerY - thumbRadius,
        thumbX + thumbRadius,
        centerY + thumbRadius);
    canvas.drawOval(thumbRect, thumbPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final int startX = getPaddingLeft() + thumbRadius;
    final int stopX = getWidth() - getPaddingRight() - thumbRadius;
    // Touches at or past either end clamp to the first or last point; in between, the offset
    // rounds to the nearest point. On the track above, x 170 gives round(1.58) = 2.
    if (event.getX() <= startX) {
      setCurrentPoint(0);
    } else if (event.getX() >= stopX) {
      setCurrentPoint(pointsNumber - 1);
    } else {
      float pointWidth = (stopX - startX) / ((float) (pointsNumber - 1));
      setCurrentPoint(Math.round((event.getX() - startX) / pointWidth));
    }
    // Every touch action is consumed, so move events keep arriving and dragging updates
    // continuously.
    return true;
  }

  /**
   * Stores the value as given and fires the listener on every call, even when the point is
   * unchanged.
   */
  public void setCurrentPoint(int newPoint) {
    this.currentPoint = newPoint;
    invalidate();
    if (this.listener != null) {
      this.listener.onPointChanged(currentPoint);
    }
  }
}
