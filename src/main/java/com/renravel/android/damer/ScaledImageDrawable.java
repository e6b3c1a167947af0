/*
 * Draws an image into the drawable's bounds under one of three scaling policies: stretched to
 * fill, fitted with its aspect ratio kept and centered, or repeated as tiles. A new bitmap
 * drawable is built on each draw and given the alpha stored by setAlpha.
 */
package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Image that is scaled to a specific size by a certain scaling policy. */
public final class ScaledImageDrawable extends Drawable {

  private final Image image;
  private final BackgroundScale scaleType;
  private int alpha = 0xff;

  public ScaledImageDrawable(Image image, BackgroundScale scaleType) {
    MathUtil.checkNotNull(image);
    MathUtil.checkNotNull(scaleType);

    this.image = image;
    this.scaleType = scaleType;
  }

  @Override
  public final void draw(Canvas canvas) {
    BitmapDrawable drawable = Drawables.createBitmapDrawable(image.getBitmap());
    drawable.setAlpha(alpha);
    Rect bounds = getBounds();
    switch (scaleType) {
      case FILL:
        drawable.setBounds(bounds);
        break;
      case FILL_PROPORTIONAL:
        int targetWidth = bounds.width();
        int targetHeight = bounds.height();
        // The smaller of the two scale factors decides the fit, so the whole image stays inside
        // the bounds. For example, a 200x100 image in 100x100 bounds gives 0.5 against 1.0, so the
        // height becomes 100*100/200 = 50.
        if (targetWidth / (double) image.getWidth() < targetHeight / (double) image.getHeight()) {
          targetHeight = targetWidth * image.getHeight() / image.getWidth();
        } else {
          targetWidth = targetHeight * image.getWidth() / image.getHeight();
        }
        // Centers the fitted rectangle; in the example above, top is bounds.top + (100-50)/2 = 25.
        int left = bounds.left + (bounds.width() - targetWidth) / 2;
        int top = bounds.top + (bounds.height() - targetHeight) / 2;
        drawable.setBounds(new Rect(left, top, left + targetWidth, top + targetHeight));
        break;
      case TILE:
        drawable.setBounds(bounds);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, 
            Shader.TileMode.REPEAT);
        break;
      default:
        MathUtil.fail();
    }
    drawable.draw(canvas);
  }

  @Override
  public final void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    // Color filters are not supported.
  }

  @Override
  public final int getOpacity() {
    return android.graphics.PixelFormat.TRANSLUCENT;
  }

}
