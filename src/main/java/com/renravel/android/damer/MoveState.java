package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's board: the engine plus the touch path, the entered move, the animation steps and
 * what the renderer reads.
 */
public final class MoveState extends GameBuilder implements GameBoard
{
	/** The squares touched so far. */
	public List<BoardPosition> path = new ArrayList<BoardPosition>();

	/** The move entered on the board, waiting to be played. */
	public String notation;

	/** Plies played. */
	public int moveCount;

	/** Destination of the move that led here; null at the start. */
	public BoardPosition lastMove;

	/** Extra plies the search may go on while a capture is pending. */
	public int extension;

	private final List<MoveRecord> steps = new ArrayList<MoveRecord>();

	/** The board shown while steps are animated, else null. */
	private int[] shown;

	@Override
	final void changed()
	{
		if (path == null)
			return;
		path.clear();
		notation = null;
		moveCount = currentIndex;
		int[] p = lastPath();
		lastMove = p == null ? null : position(p[p.length - 1]);
	}

	private static BoardPosition position(int sq)
	{
		return new BoardPosition(sq & 15, sq >> 4);
	}

	/** The squares that may follow the path: the movable pieces when it is empty; none when it is a complete move. */
	public final List<BoardPosition> nextSquares()
	{
		List<BoardPosition> next = new ArrayList<BoardPosition>();
		for (int i = 0; i < legalMoveCount(); i++)
		{
			int[] p = squares(i);
			boolean starts = p.length > path.size();
			for (int k = 0; starts && k < path.size(); k++)
				starts = position(p[k]).equals(path.get(k));
			if (starts && !next.contains(position(p[path.size()])))
				next.add(position(p[path.size()]));
		}
		return next;
	}

	public final String encode(BoardPosition[] squares)
	{
		return encode(squares, true);
	}

	/** The name of the legal move touching exactly these squares, or null. */
	public final String encode(BoardPosition[] squares, boolean full)
	{
		for (int i = 0; squares != null && i < legalMoveCount(); i++)
		{
			int[] p = squares(i);
			boolean same = p.length == squares.length;
			for (int k = 0; same && k < p.length; k++)
				same = position(p[k]).equals(squares[k]);
			if (same)
				return moveName(i, full);
		}
		return null;
	}

	/** The squares of the legal move with this name, or null. */
	public final BoardPosition[] parseNotation(String name)
	{
		int i = indexOf(name);
		if (i < 0)
			return null;
		int[] p = squares(i);
		BoardPosition[] squares = new BoardPosition[p.length];
		for (int k = 0; k < p.length; k++)
			squares[k] = position(p[k]);
		return squares;
	}

	public final String moveAt(int i, Object game)
	{
		return moveName(i, true);
	}

	public final String redoNotation()
	{
		return ((GameNode)nodes.get(currentIndex)).annotation.text;
	}

	/** Plays the move at once (null undoes one) without animation. */
	public final void applyMove(String name)
	{
		steps.clear();
		shown = null;
		if (name == null)
			move(-1);
		else
			select(indexOf(name));
	}

	public final void clearMove()
	{
		applyMove(null);
	}

	/**
	 * Plays the move at once (null undoes one) and queues one step per hop (backwards for an
	 * undo). Until the steps are taken the moving piece is off the shown board and taken pieces
	 * stay on it.
	 */
	public final void playMove(String name)
	{
		int[] before = board, p = name == null ? lastPath() : squares(indexOf(name));
		applyMove(name);
		int start = name == null ? p[p.length - 1] : p[0];
		PieceSet piece = new PieceSet();
		shown = before.clone();
		getPiece(start & 15, start >> 4, piece);
		shown[start] = EMPTY;
		for (int k = 0; k < p.length - 1; k++)
			steps.add(name == null ? new MoveRecord(piece, position(p[p.length - 1 - k]), position(p[p.length - 2 - k]))
					: new MoveRecord(piece, position(p[k]), position(p[k + 1])));
	}

	/** Takes the next step; null when none is left, and the real board is shown again. */
	public final MoveRecord takeMove()
	{
		if (steps.isEmpty())
			shown = null;
		return steps.isEmpty() ? null : steps.remove(0);
	}

	public final MoveRecord peekMove()
	{
		return takeMove();
	}

	public final int search(int index, int[] path, int depth, int maxNodes, int alpha, int beta)
	{
		return Searcher.search(this, index, path, depth, maxNodes, alpha, beta);
	}

	// ---- GameBoard

	public final List<BoardPosition> getMoves()
	{
		return nextSquares();
	}

	public final List<BoardPosition> getHistory()
	{
		return path;
	}

	public final BoardPosition getLastMove()
	{
		return lastMove;
	}

	public final int getWidth()
	{
		return states.boardWidth;
	}

	public final int getHeight()
	{
		return states.boardHeight;
	}

	/** Fills out with the piece on (x, y), read from the shown board while animating. */
	public final void getPiece(int x, int y, PieceSet out)
	{
		int p = (shown != null ? shown : board)[indexOf(x, y)];
		out.clear();
		if (p != EMPTY)
		{
			out.white = p == WHITE_MAN || p == WHITE_KING;
			out.whiteCount = out.white ? 1 : 0;
			out.blackCount = 1 - out.whiteCount;
			out.flags = p == WHITE_KING || p == BLACK_KING ? 1 : 0;
		}
	}
}
