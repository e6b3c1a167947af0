package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;

/** Button with an image and a text label. */
public final class LabeledButton extends ClickableElement {
  
  /** Text label. */
  private final TextLayouts label;
  
  /** Display elements used to represent the different button states. */
  private final Image idleImage, pressedImage, selectedImage, selectedPressedImage;
  
  /** Flag indicating that a tap does not toggle the button, as in a group of radio buttons. */
  final boolean radio;

  /** Flag indicating that the button is selected. */
  public boolean selected;

  /**
   * Constructs the button.
   *
   * @param width maximum width of the button
   * @param command callback
   * @param caption text of the button's label
   * @param idleImage image that is displayed when idle
   * @param pressedImage image that is displayed when pressed
   * @param selectedImage image that is displayed when selected
   * @param selectedPressedImage image that is displayed when selected and pressed
   * @param radio flag indicating that a tap does not toggle the button
   */
  public LabeledButton(
      int width,
      Runnable command,
      String caption,
      Image idleImage,
      Image pressedImage,
      Image selectedImage,
      Image selectedPressedImage,
      boolean radio) {
    super(command);
    MathUtil.checkNotNull(caption);
    MathUtil.checkNotNull(idleImage);
    MathUtil.checkNotNull(pressedImage);
    MathUtil.checkNotNull(selectedImage);
    MathUtil.checkNotNull(selectedPressedImage);
    
    this.idleImage = idleImage;
    this.pressedImage = pressedImage;
    this.selectedImage = selectedImage;
    this.selectedPressedImage = selectedPressedImage;
    this.radio = radio;

    int iconWidth = iconWidth();
    label = new TextLayouts(
        caption, 32f, Color.WHITE, width - iconWidth, Layout.Alignment.ALIGN_NORMAL);

    // Specify the preferred button dimensions.
    setSize(iconWidth + label.getMaxLineWidth(), MathUtil.max(label.getTextHeight(), idleImage.getHeight()));
  }
  
  @Override
  public final void draw(Canvas canvas) {
    int height = super.height;
    Image buttonImage;
    if (selected) {
      buttonImage = pressed ? selectedPressedImage : selectedImage;
    } else {
      buttonImage = pressed ? pressedImage : idleImage;
    }
    buttonImage.draw(canvas, 0, (height - buttonImage.getHeight()) / 2);

    // Shift the text drawing origin next to the icon, vertically centered.
    int iconWidth = iconWidth();
    int textHeight = height - label.getTextHeight();
    canvas.translate(iconWidth, textHeight / 2);
    
    label.drawLayouts(canvas, enabled);

    // Translate back to the original location.
    canvas.translate(-iconWidth, -textHeight / 2);
  }

  @Override
  public final void setEnabled(boolean enabled) {
    MathUtil.fail();
  }
  
  /** Returns the width of the button's icon. */
  private int iconWidth() {
    return idleImage.getWidth() * 4 / 3;
  }

}
