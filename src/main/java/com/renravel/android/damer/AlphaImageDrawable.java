package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/** Image that is stretched to fit the given bounds. */
public final class AlphaImageDrawable extends Drawable {

  private final Image image;
  private int alpha = 0xff;
  
  /** Scale of the image. */
  float scale = 1;

  /** Drawing flag passed on to {@link Drawables#drawNinePatch}. */
  private final boolean drawCenter;

  public AlphaImageDrawable(Image image, boolean drawCenter) {
    this.image = image;
    this.drawCenter = drawCenter;
  }

  @Override
  public final void draw(Canvas canvas) {
    Drawables.drawNinePatch(canvas, image, getBounds(), scale, alpha, drawCenter);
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
