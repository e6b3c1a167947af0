package com.renravel.android.damer;

import android.graphics.Canvas;

/** Static body of text that is displayed on a single line. */
public final class TextBlockView extends TextLabelView {

  /** String that is displayed. */
  public String text;
  
  /** Font size. */
  private final int textSize = 26;

  /**
   * Initializes the view with a padding of 8 and a margin of 2.
   * 
   * @param owner parent view
   * @param padding ignored
   * @param margin ignored
   * @param lineGap ignored
   */
  public TextBlockView(MenuScreen owner, int padding, int margin, int lineGap) {
    super(owner, 1, 8, 2, 0);
  }

  @Override
  protected final void updateTextSize() {
    paints[0].setTextSize(textSize * owner.scale);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    updateTextSize();
    float scale = owner.scale;
    float actualPadding = padding * scale;
    float actualMargin = margin * scale;

    int w = (int) (getWidth() - actualPadding * 2);
    int h = (int) (getHeight() - actualMargin * 2);
    
    canvas.translate(actualPadding, actualMargin);
    TextLayouts.drawText(text, 0, 0, w, h, (int) actualPadding, paints[0], canvas);
    canvas.translate(-actualPadding, -actualMargin);
  }

  public final void setTextColor(int color) {
    paints[0].setColor(color);
  }
  
}
