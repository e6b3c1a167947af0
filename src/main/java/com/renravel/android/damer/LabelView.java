package com.renravel.android.damer;

import android.graphics.Canvas;
import android.text.TextPaint;

/** Single line of text with a horizontal inset. */
public final class LabelView extends Sprite {
  
  /** Horizontal inset. */
  private final int inset;
  
  /** Text that is displayed. */
  public String text;

  /**
   * Initializes the view.
   * 
   * @param w width
   * @param h height
   * @param inset horizontal inset
   */
  public LabelView(int w, int h, int inset) {
    setSize(w, h);
    this.inset = inset;
  }

  @Override
  protected final void draw(Canvas canvas) {
    if (text != null) {
      TextPaint paint = Drawables.createTextPaint(26f, enabled);
      TextLayouts.drawText(text, 0, 0, width - inset, height, inset, paint, canvas);
    }
  }
  
}
