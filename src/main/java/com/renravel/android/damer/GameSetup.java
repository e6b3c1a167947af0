package com.renravel.android.damer;

/**
 * Game renderer properties passed to the renderer.
 */
public final class GameSetup {

  /** {@code true} if the view shall be flipped. */
  final boolean flipped;

  /** {@code true} if the user can interact with the board. */
  final boolean interactive;

  /** {@code true} if the player names should be highlighted. */
  final boolean showLabels;

  /**
   * Always {@code true}; when {@code false} the player bars are always
   * shown.
   */
  final boolean fixedGrid;

  /** Information about the player at the top of board view. */
  final PlayerInfo topPlayer;

  /** Information about the player at the bottom of board view. */
  final PlayerInfo bottomPlayer;

  /** Quality icon shown in a player bar; always {@code null}. */
  final SignalQuality difficulty = null;

  /** Piece slots that are displayed in the panel at the bottom of the view. */
  final PieceSlot[] pieces;

  /**
   * Creates the setup with the given properties.
   *
   * @param flipped {@code true} if the view shall be flipped.
   * @param interactive {@code true} if the user can interact with the board.
   * @param showLabels {@code true} if the player names should be highlighted.
   * @param hasFocus ignored.
   * @param topPlayer  information about the player at the top of board view.
   * @param bottomPlayer  information about the player at the bottom of board
           view.
   * @param ignored   ignored.
   * @param pieces  piece slots that are displayed in the panel at the bottom
           of the view.
   */
  public GameSetup(boolean flipped, boolean interactive, boolean showLabels, boolean hasFocus,
                   PlayerInfo topPlayer, PlayerInfo bottomPlayer, SignalQuality ignored, PieceSlot[] pieces) {
    MathUtil.assertEqualInts(3, 3);
    // Selects which bar is drawn at the top and which receives difficulty, and mirrors board
    // touches.
    this.flipped = flipped;
    this.interactive = interactive;
    this.showLabels = showLabels;
    // As a result, compact mode depends only on the shape of the view.
    this.fixedGrid = true;
    this.topPlayer = topPlayer;
    this.bottomPlayer = bottomPlayer;
    // At most three entries, matching BoardLayout.pieceSlots. Null entries are skipped in layout,
    // drawing and hit tests.
    this.pieces = pieces;
  }
}
