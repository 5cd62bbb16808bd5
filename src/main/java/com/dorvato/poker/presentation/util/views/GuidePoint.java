/*
 * Reports a 1x1 pixel size regardless of the parent's measure specs, and draws nothing of its own.
 */
package com.dorvato.poker.presentation.util.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GuidePoint extends View {
  public GuidePoint(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(1, 1);
  }
}
