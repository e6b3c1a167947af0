package com.renravel.android.damer;

/**
 * Renderable piece slot, with the id of the image to draw and a flag
 * selecting the paint the piece is drawn with.
 */
public final class PieceSlot {
  /**
   * iconId is loaded as a sprite id. enabled also decides whether the slot may stay pressed.
   */
  final int iconId;
  final boolean enabled;

  /**
   * Creates piece with given properties.
   *
   * @param iconId the id of the image to draw
   * @param enabled {@code true} if the slot is drawn with the enabled paint
   */
  public PieceSlot(int iconId, boolean enabled) {
    this.iconId = iconId;
    this.enabled = enabled;
  }
}
