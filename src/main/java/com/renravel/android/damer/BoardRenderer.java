/*
 * Lays out and paints a draughts-style board onto a CanvasDrawer from a GameBoard and a
 * BoardProperties theme. The constructor fixes the pixel geometry once: board size from cell size,
 * margins that grow for around-board labels, and extra top space so tall piece stacks on
 * category-two games fit. draw then paints in layers: background, cells, border, labels, last-move
 * and move highlights, pointers, and finally pieces on top. cellPosition turns board coordinates
 * into pixels and is shared by every layer, so all of them use the same flip and row mirroring.
 */
package com.renravel.android.damer;

import java.util.List;

public final class BoardRenderer {
	public final GameBoard board;
	public final BoardProperties theme;
	public final boolean flipped;
	private final LabelMode labelMode;
	private final boolean highlightLastMove;
	public final GameStates coordinates;
	public final IntPair boardSize;
	public final int innerOffset;
	public final Margins boardBounds;

	public BoardRenderer(GameBoard board, final BoardProperties theme, boolean flipped, LabelMode labelMode, boolean highlightLastMove) {
		this.board = board;
		this.theme = theme;
		this.flipped = flipped;
		this.labelMode = labelMode;
		this.highlightLastMove = highlightLastMove;
		coordinates = new GameStates(board.gameType());

		IntPair cellSize = theme.cellSize;
		boardSize = new IntPair(cellSize.width * board.getWidth(), cellSize.height * board.getHeight());

		int dx = 0;
		// Only category-two games get this pass. Each row's widest stack, from theme.pieceWidth of
		// its piece count, is compared with the pixel space above that row. Example: height 8,
		// cell height 40, unflipped row 7 has 0 pixels above it, so a stack of width 70 gives dx
		// 70.
		if (GameStates.isCategoryTwo(board.gameType())) {
			PieceSet piece = new PieceSet();
			for (int y = 0; y < board.getHeight(); y++) {
				int t = 0;
				for (int x = 0; x < board.getWidth(); x++) {
					board.getPiece(x, y, piece);
					if (!piece.isEmpty()) t = MathUtil.max(t, theme.pieceWidth(piece.count()));
				}
				dx = MathUtil.max(dx, t - cellSize.height * (flipped ? y : (board.getHeight() - y - 1)));
			}
		}

		Margins margins = theme.getMargins();
		// Around-board labels need room in the border, so border insets 1, 4, 7 and 10 are added
		// as top, right, bottom and left.
		if (labelMode == LabelMode.AROUND_BOARD) margins = Margins.add(margins, theme.hasBorder() ? new Margins(theme.borderInsets[1], theme.borderInsets[4], theme.borderInsets[7], theme.borderInsets[10]) : Margins.ZERO);

		// Never negative. Example: dx 70, cell height 40, top margin 10 gives an offset of 20.
		innerOffset = MathUtil.max(dx - cellSize.height - margins.top, 0);
		// The extra offset is added only to the top, so the board moves down and the other sides
		// keep their margins.
		boardBounds = new Margins(margins.top + innerOffset, margins.right, margins.bottom, margins.left);
	}

	public final void draw(CanvasDrawer canvas) {
		final IntPair cellSize = theme.cellSize;
		final Margins offset = theme.getMargins();
		final int boardWidth = board.getWidth(), boardHeight = board.getHeight();
		final GameType gameType = board.gameType();
		final boolean flipped = GameStates.isCategoryTwo(gameType);
		int x, y;
		Image image;
		// This is the full drawing area: the board plus the insets on all four sides.
		final int width = boardSize.width + boardBounds.horizontalInset(), height = boardSize.height + boardBounds.verticalInset();

		// A background color of 0 skips the fill; the background image is then tiled from the
		// origin, and the last tile may run past the edge.
		if (theme.backgroundColor != 0) canvas.fillRect(0, 0, width, height, theme.backgroundColor);
		image = theme.getImage(ImageKind.BACKGROUND);
		if (image != null) for (x = 0; x < width; x += image.getWidth()) for (y = 0; y < height; y += image.getHeight()) canvas.drawImage(image, x, y);

		Image background = theme.getImage(ImageKind.BOARD_BACKGROUND);
		if (background != null) canvas.drawImage(background, boardBounds.left, boardBounds.top, cellSize.width * boardWidth, cellSize.height * boardHeight, 0, 0);

		for (y = 0; y < boardWidth; y++) {
			for (x = 0; x < boardHeight; x++) {
				BoardPosition cellPosition = cellPosition(y, x);
				// Playable squares take the BLACK_CELL image and all other squares take
				// WHITE_CELL.
				image = theme.getImage(GameStates.isPlayableOn(gameType, y, x) ? ImageKind.BLACK_CELL : ImageKind.WHITE_CELL);
				if (image != null) canvas.drawImage(image, cellPosition.x, cellPosition.y);
			}
		}

		if (theme.hasBorderImages()) {
			// Corners sit offset.left and offset.top outside the board, with the right and bottom
			// corners at the board's far edges.
			final int borderLeft = boardBounds.left - offset.left, borderRight = borderLeft + offset.left + boardSize.width;
			final int borderTop = boardBounds.top - offset.top, borderBottom = borderTop + offset.top + boardSize.height;
			canvas.drawImage(theme.getImage(ImageKind.BORDER_TOP_LEFT), borderLeft, borderTop);
			canvas.drawImage(theme.getImage(ImageKind.BORDER_TOP_RIGHT), borderRight, borderTop);
			canvas.drawImage(theme.getImage(ImageKind.BORDER_BOTTOM_LEFT), borderLeft, borderBottom);
			canvas.drawImage(theme.getImage(ImageKind.BORDER_BOTTOM_RIGHT), borderRight, borderBottom);
			for (x = 0; x < boardWidth; x++) {
				int xx = borderLeft + offset.left + cellSize.width * x;
				canvas.drawImage(theme.getImage(ImageKind.BORDER_TOP), xx, borderTop);
				image = theme.getImage(ImageKind.BORDER_BOTTOM);
				// The bottom strip is placed so it ends offset.bottom below the board's bottom edge.
				// The right strip does the same with offset.right.
				canvas.drawImage(image, xx, borderBottom - image.getHeight() + offset.bottom);
			}
			for (y = 0; y < boardHeight; y++) {
				int yy = borderTop + offset.top + cellSize.height * y;
				canvas.drawImage(theme.getImage(ImageKind.BORDER_LEFT), borderLeft, yy);
				image = theme.getImage(ImageKind.BORDER_RIGHT);
				canvas.drawImage(image, borderRight - image.getWidth() + offset.right, yy);
			}
		}

		for (x = 0; x < boardWidth; x++) for (y = 0; y < boardHeight; y++) {
			final BoardPosition position = cellPosition(x, y);
			switch (labelMode) {
				case ON_BOARD:
					boolean hasCoordinates = theme.images.get(ImageKind.ONBOARD_CHARS) != null && theme.charsOffsets != null;
					// The label is centered against the width of "a1": a label 14 pixels wide with
					// "a1" at 12 shifts one pixel left.
					if (hasCoordinates && coordinates.isPlayable(x, y)) {
						final int left = position.x, top = position.y;
						final String label = coordinates.formatSquare(x, y);
						image = theme.images.get(ImageKind.ONBOARD_CHARS_BACKGROUND);
						if (image != null) canvas.drawImage(image, left, top);
						theme.drawText(
								left + theme.charsOffsets[1] + (theme.textWidth("a1", true) - theme.textWidth(label, true)) / 2,
								top + theme.charsOffsets[2],
								label, true, canvas
						);
					}
					break;
				case AROUND_BOARD:
					if (theme.hasBorder()) {
						// A column index of -1 or boardWidth makes formatSquare give a row label;
						// flipping swaps sides 4 and 2.
						if (x == 0 || x == boardWidth - 1) theme.drawAroundLabel(position.x, position.y, (x == 0 ^ this.flipped) ? 4 : 2, coordinates.formatSquare(x == 0 ? -1 : boardWidth, y), canvas);
						// A row index of -1 or boardHeight gives a column label on side 1 or 3;
						// which side is swapped when the board is not flipped.
						if (y == 0 || y == boardHeight - 1) theme.drawAroundLabel(position.x, position.y, (y == 0 ^ !this.flipped) ? 1 : 3, coordinates.formatSquare(x, y == 0 ? -1 : boardHeight), canvas);
					}
					break;
			}
		}

		BoardPosition lastMove = board.getLastMove();
		if (highlightLastMove && lastMove != null) {
			// The highlight matches the square's color and falls back to the generic
			// LAST_MOVE_HIGHLIGHTER when that image is missing.
			if (GameStates.isPlayableOn(gameType, lastMove.x, lastMove.y)) image = theme.getImage(ImageKind.LAST_MOVE_HIGHLIGHTER_BLACK);
			else image = theme.getImage(ImageKind.LAST_MOVE_HIGHLIGHTER_WHITE);
			if (image == null) image = theme.getImage(ImageKind.LAST_MOVE_HIGHLIGHTER);
			if (image != null) {
				BoardPosition position = cellPosition(lastMove.x, lastMove.y);
				canvas.drawImage(image, position.x, position.y);
			}
		}
		if (highlightLastMove) {
			image = theme.getImage(ImageKind.MOVE_HIGHLIGHTER);
			final List<BoardPosition> positions = board.getMoves();
			// With no MOVE_HIGHLIGHTER image, an empty history shows pointers only if the rules
			// allow them. Otherwise a faded single piece of the moving side's color is drawn on
			// each target.
			if (image == null) {
				if (board.getHistory().isEmpty()) {
					if (board.getRules().showPointers()) drawPointers(positions, canvas);
				} else if (theme.moveHighlighterOpacity > 0) {
					PieceSet piece = new PieceSet();
					BoardPosition lastPosition = board.getHistory().get(0);
					board.getPiece(lastPosition.x, lastPosition.y, piece);
					if (piece.white) {
						piece.whiteCount = 1;
						piece.blackCount = 0;
					} else {
						piece.whiteCount = 0;
						piece.blackCount = 1;
					}
					// Only the lowest flag bit is kept, and the counts are set to one piece, so
					// the hint looks like a plain single piece.
					piece.flags &= 1;
					for (BoardPosition position : positions) {
						final BoardPosition p = cellPosition(position.x, position.y);
						theme.drawMoveHint(p.x, p.y, piece, flipped, theme.moveHighlighterOpacity, canvas);
					}
				}
			} else for (BoardPosition position : positions) {
				final BoardPosition p = cellPosition(position.x, position.y);
				canvas.drawImage(image, p.x, p.y);
			}
		}
		// History squares get pointers after the highlights, so the pointers sit above the
		// highlights and under the pieces.
		drawPointers(board.getHistory(), canvas);

		PieceSet piece = new PieceSet();
		for (x = 0; x < boardWidth; x++) for (y = 0; y < boardHeight; y++) {
			// The loop runs over pixel cells and maps each back to a board cell, the inverse of
			// cellPosition. drawPiece gets the category-two flag, not the field.
			if (this.flipped) board.getPiece(boardWidth - x - 1, y, piece);
			else board.getPiece(x, boardHeight - y - 1, piece);
			if (!piece.isEmpty()) theme.drawPiece(boardBounds.left + cellSize.width * x, boardBounds.top + cellSize.height * y, piece, flipped, canvas);
		}
	}

	private void drawPointers(List<BoardPosition> positions, CanvasDrawer canvas) {
		// POINTER_WHITE and POINTER_BLACK each fall back to POINTER. Playable squares use the
		// black one.
		Image pointer, whitePointer = theme.getImage(ImageKind.POINTER_WHITE);
		final GameType gameType = board.gameType();
		if (whitePointer == null) whitePointer = theme.getImage(ImageKind.POINTER);
		Image blackPointer = theme.getImage(ImageKind.POINTER_BLACK);
		if (blackPointer == null) blackPointer = theme.getImage(ImageKind.POINTER);
		for (BoardPosition position : positions) {
			final BoardPosition c = cellPosition(position.x, position.y);
			if (GameStates.isPlayableOn(gameType, position.x, position.y)) pointer = blackPointer;
			else pointer = whitePointer;
			if (pointer != null) canvas.drawImage(pointer, c.x, c.y);
		}
	}

	/**
	 * Returns the top-left pixel.
	 * Unflipped, rows are mirrored: on height 8, y 0 lands in pixel row 7.
	 */
	public final BoardPosition cellPosition(int x, int y) {
		final IntPair cellSize = theme.cellSize;
		if (flipped) x = board.getWidth() - x - 1;
		if (!flipped) y = board.getHeight() - y - 1;
		return new BoardPosition(boardBounds.left + cellSize.width * x, boardBounds.top + cellSize.height * y);
	}
}
