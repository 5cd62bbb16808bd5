/*
 * Draws a resource image stretched over the whole view after copying it into a bitmap with a
 * transparent one-pixel margin. setImage builds that padded bitmap and sets srcRect to cover it.
 * onDraw scales the padded bitmap into the full canvas with bitmap filtering. Resource id 0 clears
 * the image.
 */
package com.dorvato.poker.presentation.util.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class EmptyBorderImageView extends View {
  private Bitmap image;
  private final Rect srcRect = new Rect();
  private final Rect dstRect = new Rect();
  private final Paint paint = new Paint();

  public EmptyBorderImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Filtering smooths the stretched image, and because of the transparent margin the outer
    // pixels blend into transparency.
    paint.setFilterBitmap(true);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  public void setImage(int avatar) {
    // Id 0 means no image: the bitmap and source rectangle are cleared and nothing is drawn.
    if (avatar == 0) {
      image = null;
      srcRect.setEmpty();
      invalidate();
      return;
    }
    Bitmap source = BitmapFactory.decodeResource(getResources(), avatar);
    // Copy the bitmap into one that is 1px larger on every side, leaving a transparent border
    image = Bitmap.createBitmap(source.getWidth() + 2, source.getHeight() + 2, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(image);
    canvas.drawColor(Color.TRANSPARENT);
    Rect from = new Rect(0, 0, source.getWidth(), source.getHeight());
    // The destination is inset by 1px, so a 100x60 source lands at 1..101 by 1..61 inside a 102x62
    // bitmap.
    Rect to = new Rect(1, 1, image.getWidth() - 1, image.getHeight() - 1);
    canvas.drawBitmap(source, from, to, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // srcRect covers the whole padded bitmap, margin included.
    srcRect.set(0, 0, image.getWidth(), image.getHeight());
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (image != null) {
      // Padding is ignored and the full canvas is the target, so the aspect ratio is not kept.
      dstRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
      canvas.drawBitmap(image, srcRect, dstRect, paint);
    }
  }
}
