package com.renravel.android.damer;

import java.io.IOException;
import java.util.Map;

/**
 * Images and properties of a piece set (Drawables.parseProperties builds it). Draws pieces,
 * ghost pieces and the notation glyphs of the chars images.
 */
public final class BoardProperties {

	public final Map<ImageKind, Image> images;
	public final int backgroundColor;
	/** tower_bottom_offset: gap between the cell bottom and the lowest piece. */
	public int offset;
	private final int step;
	private final int[] stepRule;
	/** onboard_notation_params: spacing, dx, dy. */
	public final int[] charsOffsets;
	/** around_board_notation_params: spacing, then inset, dx, dy for top, right, bottom, left. */
	public final int[] borderInsets;
	/** move_highlighter_opacity: alpha of the ghost piece; 0 draws none. */
	public final int moveHighlighterOpacity;
	/** Pixel size of a cell (the BLACK_CELL image). */
	public final IntPair cellSize;
	public final IntPair size;

	public BoardProperties(Map images, int backgroundColor, int offset, int step, int[] stepRule,
			int[] charsOffsets, int[] borderInsets, int moveHighlighterOpacity) throws IOException {
		Image cell = (Image) images.get(ImageKind.BLACK_CELL);
		if (cell == null)
			throw new IOException("No image " + ImageKind.BLACK_CELL);
		this.images = images;
		this.backgroundColor = backgroundColor;
		this.offset = offset;
		this.step = step;
		this.stepRule = stepRule;
		this.charsOffsets = charsOffsets;
		this.borderInsets = borderInsets;
		this.moveHighlighterOpacity = moveHighlighterOpacity;
		cellSize = size = new IntPair(cell.getWidth(), cell.getHeight());
	}

	public final Image getImage(ImageKind kind) {
		return images.get(kind);
	}

	/** null removes the image. */
	public final void setImage(ImageKind kind, Image image) {
		if (image == null)
			images.remove(kind);
		else
			images.put(kind, image);
	}

	/** True when all eight border images exist. */
	public final boolean hasBorderImages() {
		for (ImageKind kind : ImageKind.values())
			if (kind.name().startsWith("BORDER_") && images.get(kind) == null)
				return false;
		return true;
	}

	public final boolean hasBorder() {
		return borderInsets != null;
	}

	/** Border sizes from the corner images. */
	public final Margins getMargins() {
		if (!hasBorderImages())
			return Margins.ZERO;
		Image topLeft = images.get(ImageKind.BORDER_TOP_LEFT), bottomRight = images.get(ImageKind.BORDER_BOTTOM_RIGHT);
		return new Margins(topLeft.getHeight(), bottomRight.getWidth(), bottomRight.getHeight(), topLeft.getWidth());
	}

	/** Step per stacked piece in a stack of n; draught_height_rule gives it per stack size. */
	private int step(int n) {
		return stepRule == null ? step : stepRule[MathUtil.min(n, stepRule.length) - 1];
	}

	/** Height of an n-piece stack measured up from the cell bottom. */
	public final int pieceHeight(int n) {
		return offset + images.get(ImageKind.WHITE_DRAUGHT).getHeight() + (n - 1) * step(n);
	}

	public final int pieceWidth(int n) {
		return pieceHeight(n);
	}

	/**
	 * Draws the pieces of the set from the bottom up, centred in the cell at (x, y): the top
	 * pieces have the set's colour, the rest the other one, and flag bit i marks piece i (from the
	 * top) a king. Unless stacked, only the top piece is drawn.
	 */
	public final void drawPiece(int x, int y, PieceSet piece, boolean stacked, CanvasDrawer drawer) {
		int n = stacked ? piece.count() : 1;
		int top = piece.white ? piece.whiteCount : piece.blackCount;
		for (int k = 0; k < n; k++) {
			int i = n - 1 - k;
			boolean white = i < top ? piece.white : !piece.white;
			boolean king = (piece.flags >> i & 1) != 0;
			Image image = images.get(white ? (king ? ImageKind.WHITE_KING : ImageKind.WHITE_DRAUGHT)
					: (king ? ImageKind.BLACK_KING : ImageKind.BLACK_DRAUGHT));
			drawer.drawImage(image, x + (size.width - image.getWidth()) / 2,
					y + size.height - offset - k * step(n) - image.getHeight());
		}
	}

	public final void drawMoveHint(int x, int y, PieceSet piece, boolean stacked, int alpha, CanvasDrawer drawer) {
		drawer.setAlpha(alpha);
		drawPiece(x, y, piece, stacked, drawer);
		drawer.setAlpha(255);
	}

	/** The chars image holds 36 glyphs of equal width, "0-9a-z". */
	private Image chars(boolean onboard) {
		return images.get(onboard ? ImageKind.ONBOARD_CHARS : ImageKind.AROUND_BOARD_CHARS);
	}

	public final int textWidth(String s, boolean onboard) {
		int spacing = onboard ? charsOffsets[0] : borderInsets[0];
		return s.length() * (chars(onboard).getWidth() / 36 + spacing) - spacing;
	}

	public final void drawText(int x, int y, String s, boolean onboard, CanvasDrawer drawer) {
		Image image = chars(onboard);
		int w = image.getWidth() / 36, spacing = onboard ? charsOffsets[0] : borderInsets[0];
		for (int i = 0; i < s.length(); i++, x += w + spacing)
			drawer.drawImage(image, x, y, w, image.getHeight(), Character.digit(s.charAt(i), 36) * w, 0);
	}

	/** side 1-4 is top, right, bottom, left; the label is centred on (x, y) moved by its side's dx, dy. */
	public final void drawAroundLabel(int x, int y, int side, String s, CanvasDrawer drawer) {
		int dx = borderInsets[side * 3 - 1], dy = borderInsets[side * 3];
		drawText(x + dx - textWidth(s, false) / 2, y + dy - chars(false).getHeight() / 2, s, false, drawer);
	}
}
