package com.renravel.android.damer;

import android.graphics.Canvas;

/**
 * Element drawn on a canvas, with a size and an enabled state.
 */
public abstract class Sprite {
  int left;
  public int top;

  /** Width of sprite in pixels. */
  int width;

  /** Height of sprite in pixels. */
  int height;

  /** {@code true} if the sprite is visible.  */
  boolean visible = true;

  /** {@code true} if the sprite is enabled.  */
  boolean enabled = true;

  Sprite() {
  }

  /**
   * TextButton sets its size from the normal image, and draw works relative to the sprite's own
   * top-left.
   */
  protected final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Sets if the sprite is enabled.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Draws at the canvas origin, so callers translate to the sprite's position first.
   */
  protected abstract void draw(Canvas canvas);
}
