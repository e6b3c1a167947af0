/*
 * Button element that draws a normal or pressed background, then an optional icon and label, sized
 * to the normal image. Without a label the icon is centred; with a label and no icon the text is
 * centred; with both, the icon sits right and the text fills the left.
 */
package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public final class TextButton extends ClickableElement {
  private final Image normalImage;
  private final Image pressedImage;
  private final Image icon;
  private final String label;

  public TextButton(Runnable action, Image normalImage, Image pressedImage,
                    Image icon, String label) {
    super(action);
    MathUtil.checkNotNull(normalImage);
    MathUtil.checkNotNull(pressedImage);
    this.normalImage = normalImage;
    this.pressedImage = pressedImage;
    this.icon = icon;
    this.label = label;
    // Both images are drawn at 0,0; the size comes from normalImage only.
    setSize(normalImage.width(), normalImage.height());
  }

  @Override
  public final void draw(Canvas canvas) {
    Image image = pressed ? pressedImage : normalImage;
    image.draw(canvas, 0.0f, 0.0f);
    // The icon's paint, like the text paint, follows enabled.
    Paint paint = Drawables.getPaint(enabled);
    if (label == null) {
      if (icon != null) {
        int x = (width - icon.width()) / 2;
        int y = (height - icon.height()) / 2;
        icon.draw(canvas, x, y, paint);
      }
    }
    else {
      // Example: height 80 gives padding 40, so centred text gets width minus 80.
      int padding = height / 2;
      TextPaint textPaint = Drawables.createTextPaint(32.0f, enabled);
      if (icon == null) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        TextLayouts.drawText(label, width / 2, 0, width - padding * 2, height, padding / 2, textPaint, canvas);
      }
      else {
        int x = width - icon.width() - padding;
        int y = (height - icon.height()) / 2;
        icon.draw(canvas, x, y, paint);
        // Text spans from padding to one padding short of the icon.
        TextLayouts.drawText(label, padding, 0, width - padding * 3 - icon.width(), height, padding, textPaint, canvas);
      }
    }
  }
}
