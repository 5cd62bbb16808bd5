/*
 * Mirrors the view horizontally or vertically by keeping scaleX or scaleY negative while the
 * matching flag is set. The flags come from styleable attributes 0 and 1. setScaleX and setScaleY
 * accept only non-negative magnitudes and apply the sign from the flag, so a flip persists through
 * any later scale change.
 */
package com.dorvato.poker.presentation.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.attrs.StyleableIds;

public class FlipView extends View {
  private boolean flipX = false;
  private boolean flipY = false;

  public FlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray =
        context
            .getTheme()
            .obtainStyledAttributes(attrs, StyleableIds.flipView, 0, 0);
    setFlipX(typedArray.getBoolean(0, false));
    setFlipY(typedArray.getBoolean(1, false));
    typedArray.recycle();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Keeps the pivot at the centre so a negative scale mirrors the view in place.
    setPivotX(getWidth() / 2f);
    setPivotY(getHeight() / 2f);
  }

  public void setFlipX(boolean flipX) {
    this.flipX = flipX;
    // Reapplies the current magnitude through the override so the sign follows the new flag. For
    // example, scaleX -1.5 with flipX now false becomes 1.5.
    setScaleX(Math.abs(getScaleX()));
  }

  public void setFlipY(boolean flipY) {
    this.flipY = flipY;
    setScaleY(Math.abs(getScaleY()));
  }

  @Override
  public void setScaleX(float scaleX) {
    // Negative input is rejected because the sign is reserved for the flip state.
    if (scaleX < 0) {
      throw new IllegalArgumentException();
    }
    super.setScaleX(flipX ? -scaleX : scaleX);
  }

  @Override
  public void setScaleY(float scaleY) {
    if (scaleY < 0) {
      throw new IllegalArgumentException();
    }
    super.setScaleY(flipY ? -scaleY : scaleY);
  }
}
