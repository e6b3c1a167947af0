package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Text layouts drawn with a shadow, in enabled and disabled variants. */
public final class TextLayouts { 

  /** Layout of the text. */
  private final StaticLayout textLayout;
  
  /** Layout of the text's shadow. */
  private final StaticLayout shadowLayout;
  
  /** Disabled variant of {@link #textLayout}. */
  private final StaticLayout disabledLayout;
  
  /** Disabled variant of {@link #shadowLayout}. */
  private final StaticLayout disabledShadowLayout;
  
  /**
   * Creates and remembers the static layout instances based on the given constraints. 
   * 
   * @param text text that is rendered
   * @param size size of the text
   * @param color text's color
   * @param width maximum allowed text width
   * @param alignment alignment of the text
   */
  public TextLayouts(
      String text, float size, int color, int width, Layout.Alignment alignment) { 
    textLayout = createLayout(text, size, color, width, alignment, true);
    shadowLayout = createLayout(text, size, 0xff000000, width, alignment, true);
    
    disabledLayout = createLayout(text, size, color, width, alignment, false);
    disabledShadowLayout = createLayout(text, size, 0xff000000, width, alignment, false);
  }
  
  /** Returns the maximum line width, in pixels. */
  public final int getMaxLineWidth() {
    int maxLineWidth = 0;
    for (int i = 0; i < textLayout.getLineCount(); i++) {
      maxLineWidth = MathUtil.max(maxLineWidth, (int) textLayout.getLineWidth(i));
    }
    return maxLineWidth + 1;
  }
  
  /** Returns the overall text height, in pixels. */
  public final int getTextHeight() {
    return textLayout.getHeight() + 1;
  }
  
  /**
   * Draws the layout on the given canvas. Make sure that the canvas is translated to correspond to
   * the {@link #getMaxLineWidth()} and {@link #getTextHeight()} dependent offsets beforehand.
   *
   * @param canvas canvas to draw on
   * @param enabled flag indicating whether the text is drawn as enabled
   */
  public final void drawLayouts(Canvas canvas, boolean enabled) {
    canvas.translate(1, 1);
    if (enabled) {
      shadowLayout.draw(canvas);
    } else {
      disabledShadowLayout.draw(canvas);
    }
    canvas.translate(-1, -1);
    
    if (enabled) {
      textLayout.draw(canvas);
    } else {
      disabledLayout.draw(canvas);
    }
  }

  /**
   * Creates and initializes a static layout with the given parameters.
   * 
   * @param text string that is to be rendered
   * @param size size of the text
   * @param color text's color
   * @param width maximum allotted width
   * @param alignment alignment of the text
   * @param enabled flag indicating whether visual enabled state to draw with
   * @return result
   */
  private static StaticLayout createLayout(
      String text, float size, int color, int width, Layout.Alignment alignment, boolean enabled) {
    TextPaint paint = Drawables.createTextPaint(size, enabled);
    paint.setColor(color);
    paint.setAlpha(enabled ? 0xff : 0x7f);
    return new StaticLayout(text, paint, width, alignment, 1f, 0, false);
  }

  /**
   * Returns the vertical space claimed by a line of text, in pixels.
   */
  public static float getFontHeight(TextPaint paint) {
    Paint.FontMetrics metrics = paint.getFontMetrics();
    return -metrics.top + metrics.bottom;
  }
  
  /**
   * Draws a single line of text with a shadow within the given bounds.
   *
   * @param text string that is rendered
   * @param x horizontal text drawing origin
   * @param topY vertical text drawing origin
   * @param width maximum string width
   * @param height height of the area the text is vertically centered in
   * @param gradientWidth width of the gradient that fades out text exceeding the maximum width
   * @param paint paint to draw with
   * @param canvas target canvas to draw on
   */
  public static void drawText(String text, int x, int topY, int width, int height, int gradientWidth,
      TextPaint paint, Canvas canvas) {
    
    // Shadow.
    TextPaint paintCopy = new TextPaint();
    paintCopy.set(paint);
    paintCopy.setColor(0xff000000);
    drawLine(text, x + 1, topY + 1, width, height, gradientWidth, paintCopy, canvas);
    
    // Text.
    paintCopy.set(paint);
    drawLine(text, x, topY, width, height, gradientWidth, paintCopy, canvas);
  }

  private static void drawLine(String line, int x, int y, int width, int height, 
      int gradientWidth, TextPaint paint, Canvas canvas) {
    float stringWidth = paint.measureText(line);
    if (stringWidth > width) {
      switch (paint.getTextAlign()) {
        case CENTER:
          x -= width / 2;
          break;
        case RIGHT:
          x -= width;
          break;
        default:
          break;
      }
      paint.setTextAlign(Paint.Align.LEFT);
      
      // Fade out the text beyond the maximum width.
      float gradientStart = x + width;
      int color = paint.getColor();
      paint.setShader(new LinearGradient(
          gradientStart, 0, (gradientWidth == 0 ? 0.001f : gradientWidth) + gradientStart, 0,
          color, 0, Shader.TileMode.CLAMP));
      paint.setAlpha(0xff);
    }
    
    float ascent = -paint.getFontMetrics().top;
    canvas.drawText(
        line, x, y + ((height - getFontHeight(paint)) / 2 + ascent), paint);
  }
  
}
