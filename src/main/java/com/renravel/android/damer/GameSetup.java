package com.renravel.android.damer;

/**
 * Game renderer properties passed to the renderer.
 */
public final class GameSetup {

  /** {@code true} if the view shall be flipped. */
  final boolean flipped;

  /** {@code true} if the user can interact with the board. */
  final boolean interactive;

  /** {@code true} if white is to move, which highlights the white player's bar. */
  final boolean whiteToMove;

  /**
   * Always {@code true}; when {@code false} the player bars are always
   * shown.
   */
  final boolean fixedGrid;

  /** Information about the white player. */
  final PlayerInfo whitePlayer;

  /** Information about the black player. */
  final PlayerInfo blackPlayer;

  /** Quality icon shown in a player bar; always {@code null}. */
  final SignalQuality signalQuality = null;

  /** Piece slots that are displayed in the panel at the bottom of the view. */
  final PieceSlot[] pieces;

  /**
   * Creates the setup with the given properties.
   *
   * @param flipped {@code true} if the view shall be flipped.
   * @param interactive {@code true} if the user can interact with the board.
   * @param whiteToMove {@code true} if white is to move.
   * @param hasFocus ignored.
   * @param whitePlayer  information about the white player.
   * @param blackPlayer  information about the black player.
   * @param ignored   ignored.
   * @param pieces  piece slots that are displayed in the panel at the bottom
           of the view.
   */
  public GameSetup(boolean flipped, boolean interactive, boolean whiteToMove, boolean hasFocus,
                   PlayerInfo whitePlayer, PlayerInfo blackPlayer, SignalQuality ignored, PieceSlot[] pieces) {
    MathUtil.assertEqualInts(3, 3);
    // Selects which bar is drawn at the top and which receives signalQuality, and mirrors board
    // touches.
    this.flipped = flipped;
    this.interactive = interactive;
    this.whiteToMove = whiteToMove;
    // As a result, compact mode depends only on the shape of the view.
    this.fixedGrid = true;
    this.whitePlayer = whitePlayer;
    this.blackPlayer = blackPlayer;
    // At most three entries, matching BoardLayout.pieceSlots. Null entries are skipped in layout,
    // drawing and hit tests.
    this.pieces = pieces;
  }
}
