/*
 * Shows a bitmap cropped to a circle centred in the view. setAvatar stores a bitmap and onLayout
 * computes a centred square; updateShader acts only once both exist. It scales the bitmap to cover
 * the square, crops the centre, and wraps it in a BitmapShader that onDraw paints through a fully
 * rounded rect. updateShader clears the stored bitmap after use, so later relayouts keep the
 * existing shader unless setAvatar is called again.
 */
package com.dorvato.poker.presentation.util.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleImageView extends View {
  private Paint paint;
  private Bitmap avatar;
  private RectF bounds;

  public CircleImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Decodes a drawable resource id. The shader is built at once only if layout has already run;
   * otherwise onLayout builds it.
   */
  public void setAvatar(int avatar) {
    this.avatar = BitmapFactory.decodeResource(getResources(), avatar);
    updateShader();
  }

  public void setAvatar(Bitmap avatar) {
    this.avatar = Bitmap.createBitmap(avatar);
    updateShader();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // radius is half the shorter side, so bounds is the largest centred square. For example,
    // 200x120 gives radius 60 and bounds 40..160 by 0..120.
    float radius = Math.min(getWidth(), getHeight()) / 2f;
    float cx = (right - left) / 2f;
    float cy = (bottom - top) / 2f;
    bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    updateShader();
  }

  /**
   * Scales with the aspect ratio kept so both sides reach at least w and h. For example, a 100x200
   * bitmap into 120x120 has aw 0.5 < 1, so nw is 120 and nh is 240.
   */
  private static Bitmap scaleToCover(Bitmap avatar, int w, int h) {
    float aw = ((float) avatar.getWidth()) / avatar.getHeight();
    float pw = w;
    float ph = h;
    int nw, nh;
    if (aw < pw / ph) {
      nw = w;
      nh = Math.round(nw / aw);
    } else {
      nh = h;
      nw = Math.round(nh * aw);
    }
    return Bitmap.createScaledBitmap(avatar, nw, nh, true);
  }

  private void updateShader() {
    if (bounds == null || avatar == null) {
      return;
    }
    Bitmap avatar = scaleToCover(this.avatar, (int) bounds.width(), (int) bounds.height());
    // With the source dropped, later onLayout calls return early and the current shader stays.
    this.avatar = null;
    // Takes the centred w x h window of the scaled bitmap, e.g. 120x120 from 120x240 at y offset
    // 60.
    Bitmap cropped =
        Bitmap.createBitmap(
            avatar,
            (avatar.getWidth() - (int) bounds.width()) / 2,
            (avatar.getHeight() - (int) bounds.height()) / 2,
            (int) bounds.width(),
            (int) bounds.height());
    // Recycles the intermediate scaled bitmap only when the crop is a separate object, since
    // createBitmap can return its input.
    if (cropped != avatar) {
      avatar.recycle();
    }
    paint = new Paint();
    paint.setAntiAlias(true);
    BitmapShader shader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Matrix shaderMatrix = new Matrix();
    // A shader samples from its own origin, so it is shifted to the bounds' top-left to line the
    // crop up with the drawn circle.
    shaderMatrix.setTranslate(bounds.left, bounds.top);
    shader.setLocalMatrix(shaderMatrix);
    paint.setShader(shader);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (paint != null) {
      // Corner radii of half the square's sides turn the rounded rect into a circle.
      canvas.drawRoundRect(bounds, bounds.width() / 2f, bounds.height() / 2f, paint);
    }
  }
}
