package com.renravel.android.damer;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

/** Label splitting text onto multiple lines. */
public abstract class TextLabelView extends View {
  
  /** Parent view. */
  public final MenuScreen owner;
  
  /** Horizontal padding. */
  public final int padding;
  
  /** Vertical margin above and below text. */
  public final int margin;
  
  /** Vertical spacing between lines. */
  public final int lineGap;
  
  /** Text paints, one for each line. */
  public final TextPaint[] paints;

  /**
   * Initializes the view.
   * 
   * @param owner parent view
   * @param lineCount number of lines
   * @param padding horizontal padding
   * @param margin vertical margin around text
   * @param lineGap ignored; the spacing between lines is always zero
   */
  public TextLabelView(MenuScreen owner, int lineCount, int padding, int margin, int lineGap) {
    super((DialogActivity) owner.getContext());
    MathUtil.checkTrue(lineCount > 0);
    
    this.owner = owner;
    this.padding = padding;
    this.margin = margin;
    this.lineGap = 0;
    paints = new TextPaint[lineCount];
    for (int i = 0; i < paints.length; i++) {
      paints[i] = Drawables.createTextPaint(26f, true);
    }
    setWillNotDraw(false);
  }
  

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    updateTextSize();
    float scale = owner.scale;

    int height = (int) ((margin * scale * 2) + (lineGap * scale * (paints.length - 1)));
    for (TextPaint paint : paints) {
      height = (int) (height + TextLayouts.getFontHeight(paint));
    }
    setMeasuredDimension(
        MeasureSpec.getSize(widthMeasureSpec), 
        MathUtil.max(getMinimumHeight(), height));
  }
  
  /**
   * Scales the text size. Call this method to ensure that text size is accurate within
   * {@link #onDraw(Canvas)}.
   */
  protected abstract void updateTextSize();
  
  @Override
  protected abstract void onDraw(Canvas canvas);
  
}
