package com.renravel.android.damer;

import android.graphics.drawable.ColorDrawable;

/** Semi-transparent colored overlay. */
final class OverlayDrawable extends ColorDrawable {
  
  /** Creates the drawable. */
  public OverlayDrawable() {
    super(0xffec550f);
    setAlpha(80);
  }

  /**
   * Converts pixel measurement to the number of screen pixels.
   * 
   * @param dip size in device-independent pixels
   * @return the equivalent size in screen pixels
   */
  public static int dpToPx(float dip) {
    float scale = 1;
    return (int) (dip * scale + 0.5);
  }
  
}
