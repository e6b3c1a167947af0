package com.renravel.android.damer;

/**
 * Renderable piece slot, with the id of the image to draw and a flag
 * selecting the paint the piece is drawn with.
 */
public final class PieceSlot {
  /**
   * kind is loaded as a sprite id. highlighted also decides whether the slot may stay pressed.
   */
  final int kind;
  final boolean highlighted;

  /**
   * Creates piece with given properties.
   *
   * @param kind the id of the image to draw
   * @param highlighted {@code true} if the piece shall be highlighted
   */
  public PieceSlot(int kind, boolean highlighted) {
    this.kind = kind;
    this.highlighted = highlighted;
  }
}
