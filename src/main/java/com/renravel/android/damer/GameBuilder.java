package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Russian draughts engine: the position, the legal moves in a fixed order, the game line with its
 * positions (undo and redo), the result with the draw rules, FEN and PDN movetext.
 * The board is indexed by indexOf(x, y); x is the file (a = 0), y the rank (1 = 0).
 */
public class GameBuilder
{
	public static final int EMPTY = 0, WHITE_MAN = 1, WHITE_KING = 2, BLACK_MAN = 3, BLACK_KING = 4;

	private static final int[] DX = { 1, -1, 1, -1 }, DY = { 1, 1, -1, -1 };

	/** A legal move: the squares it touches (origin, then every landing), the pieces it takes and the piece it ends as. */
	private static final class Move
	{
		final int[] path, taken;

		final int piece;

		Move(int[] path, int pathLength, int[] taken, int takenLength, int piece)
		{
			this.path = Arrays.copyOf(path, pathLength);
			this.taken = Arrays.copyOf(taken, takenLength);
			this.piece = piece;
		}
	}

	/** A position of the game line with the draw counters that led to it. */
	private static final class State
	{
		int[] board;
		boolean white;
		Move via;
		int reversible, kingPlies, strongMoves, roadMoves;
	}

	public static int indexOf(int x, int y)
	{
		return (y << 4) | x;
	}

	public GameStates states;

	GameType type;

	public int[] board;

	boolean white;

	State cur;

	private List<Move> legal;

	private final List<Object[]> stack = new ArrayList<Object[]>();

	public GameNode root, currentNode;

	public final List nodes = new ArrayList();

	public final List positions = new ArrayList();

	public int currentIndex;

	public ScoringMode scoringMode = ScoringMode.ONE_POINT;

	private int maxDepth = Integer.MAX_VALUE;

	public GameBuilder()
	{
		setGameType(ResultRules.defaultGameType);
	}

	public final void setGameType(GameType t)
	{
		if (t != type)
		{
			type = t;
			states = new GameStates(t);
			reset();
		}
	}

	public final void reset()
	{
		State s = new State();
		s.board = new int[states.boardHeight << 4];
		s.white = true;
		for (int y = 0; y < states.boardHeight; y++)
			for (int x = 0; x < states.boardWidth; x++)
				if (states.isPlayable(x, y))
					s.board[indexOf(x, y)] = states.squareType(x, y) == Mode.ONE ? WHITE_MAN
							: states.squareType(x, y) == Mode.TWO ? BLACK_MAN : EMPTY;
		root = new GameNode();
		nodes.clear();
		positions.clear();
		positions.add(s);
		scoringMode = ScoringMode.ONE_POINT;
		restore(0);
	}

	/** Makes position i of the line the current one. */
	private void restore(int i)
	{
		cur = (State)positions.get(i);
		board = cur.board;
		white = cur.white;
		legal = null;
		stack.clear();
		currentIndex = i;
		currentNode = i == 0 ? root : (GameNode)nodes.get(i - 1);
		changed();
	}

	/** Called after every change of the current position. */
	void changed()
	{
	}

	public final GameType gameType()
	{
		return type;
	}

	public final boolean isWhiteToMove()
	{
		return white;
	}

	public final GameBuilder getRules()
	{
		return this;
	}

	/** Input is taken only in an unfinished game. */
	public final boolean isEnabled()
	{
		return outcome().isIncomplete();
	}

	/** The pointers mark the pieces that must capture. */
	public final boolean showPointers()
	{
		return mustCapture();
	}

	// ---- move generation

	private boolean inside(int x, int y)
	{
		return x >= 0 && y >= 0 && x < states.boardWidth && y < states.boardHeight;
	}

	/** Empty, or the origin of the move being generated, which counts as empty. */
	private boolean free(int x, int y, int from)
	{
		return inside(x, y) && (board[indexOf(x, y)] == EMPTY || indexOf(x, y) == from);
	}

	private static boolean isWhite(int piece)
	{
		return piece == WHITE_MAN || piece == WHITE_KING;
	}

	private static boolean isKing(int piece)
	{
		return piece == WHITE_KING || piece == BLACK_KING;
	}

	private int crownRow()
	{
		return white ? states.boardHeight - 1 : 0;
	}

	/** The square of the opponent's piece a jump from (x, y) along d takes, or -1. */
	private int victim(int x, int y, int d, boolean king, int[] taken, int takenLength, int from)
	{
		do
		{
			x += DX[d];
			y += DY[d];
		} while (king && free(x, y, from));
		if (!inside(x, y) || !free(x + DX[d], y + DY[d], from))
			return -1;
		int sq = indexOf(x, y);
		for (int i = 0; i < takenLength; i++)
			if (taken[i] == sq)
				return -1;
		return board[sq] != EMPTY && isWhite(board[sq]) != white ? sq : -1;
	}

	/**
	 * Adds every capture sequence that goes on from (x, y). Taken pieces stay on the board until
	 * the move ends; a man reaching the last row goes on as a king; a king lands only where it can
	 * go on capturing if there is such a square.
	 */
	private void jumps(int from, int x, int y, boolean king, int[] path, int pathLength, int[] taken, int takenLength)
	{
		boolean found = false;
		for (int d = 0; d < 4; d++)
		{
			int v = victim(x, y, d, king, taken, takenLength, from);
			if (v < 0)
				continue;
			found = true;
			taken[takenLength] = v;
			List<Integer> lands = new ArrayList<Integer>();
			boolean goesOn = false;
			for (int lx = (v & 15) + DX[d], ly = (v >> 4) + DY[d]; free(lx, ly, from); lx += DX[d], ly += DY[d])
			{
				boolean more = false;
				for (int e = 0; e < 4 && !more; e++)
					more = victim(lx, ly, e, king || ly == crownRow(), taken, takenLength + 1, from) >= 0;
				if (more && !goesOn)
					lands.clear();
				if (more || !goesOn)
					lands.add(indexOf(lx, ly));
				goesOn |= more;
				if (!king)
					break;
			}
			for (int land : lands)
			{
				path[pathLength] = land;
				jumps(from, land & 15, land >> 4, king || (land >> 4) == crownRow(), path, pathLength + 1, taken, takenLength + 1);
			}
		}
		if (!found && takenLength > 0)
			legal.add(new Move(path, pathLength, taken, takenLength, piece(king)));
	}

	private int piece(boolean king)
	{
		return white ? (king ? WHITE_KING : WHITE_MAN) : (king ? BLACK_KING : BLACK_MAN);
	}

	/** The legal moves: squares in index order, then directions; captures only if there is one. */
	private List<Move> legal()
	{
		if (legal == null)
		{
			legal = new ArrayList<Move>();
			int[] path = new int[64], taken = new int[32];
			for (int pass = 0; pass < 2 && legal.isEmpty(); pass++)
				for (int from = 0; from < board.length; from++)
				{
					int x = from & 15, y = from >> 4, p = board[from];
					if (p == EMPTY || isWhite(p) != white)
						continue;
					path[0] = from;
					if (pass == 0)
						jumps(from, x, y, isKing(p), path, 1, taken, 0);
					else
						for (int d = 0; d < 4; d++)
							if (isKing(p) || DY[d] == (white ? 1 : -1))
								for (int tx = x + DX[d], ty = y + DY[d]; free(tx, ty, -1); tx += DX[d], ty += DY[d])
								{
									path[1] = indexOf(tx, ty);
									legal.add(new Move(path, 2, taken, 0, piece(isKing(p) || ty == crownRow())));
									if (!isKing(p))
										break;
								}
				}
		}
		return legal;
	}

	private int[] after(Move m)
	{
		int[] b = board.clone();
		for (int t : m.taken)
			b[t] = EMPTY;
		b[m.path[0]] = EMPTY;
		b[m.path[m.path.length - 1]] = m.piece;
		return b;
	}

	public final int legalMoveCount()
	{
		return legal().size();
	}

	public final boolean mustCapture()
	{
		return !legal().isEmpty() && legal().get(0).taken.length > 0;
	}

	/** Plays legal move i without the game line, for the search; undo() takes it back. */
	public final void doMove(int i)
	{
		stack.add(new Object[] { board, white, legal });
		board = after(legal().get(i));
		white = !white;
		legal = null;
	}

	@SuppressWarnings("unchecked")
	public final void undo()
	{
		Object[] top = stack.remove(stack.size() - 1);
		board = (int[])top[0];
		white = (Boolean)top[1];
		legal = (List<Move>)top[2];
	}

	/** The squares of legal move i. */
	final int[] squares(int i)
	{
		return legal().get(i).path;
	}

	final String square(int sq)
	{
		return states.formatSquare(sq & 15, sq >> 4);
	}

	/** c3-d4; a capture lists every landing square (c3:e5:c7), or only the ends if that is unique. */
	public final String moveName(int i, boolean full)
	{
		Move m = legal().get(i);
		String sep = m.taken.length > 0 ? ":" : "-";
		int last = m.path[m.path.length - 1];
		boolean unique = true;
		for (Move o : legal())
			unique &= o == m || o.path[0] != m.path[0] || o.path[o.path.length - 1] != last;
		StringBuilder sb = new StringBuilder(square(m.path[0]));
		for (int k = 1; k < m.path.length; k++)
			if (full || !unique || k == m.path.length - 1)
				sb.append(sep).append(square(m.path[k]));
		return sb.toString();
	}

	/** The legal move with this full name, else the only one with these ends; -1 if none. */
	public final int indexOf(String name)
	{
		name = name.replace('x', ':');
		int found = -1;
		for (int i = 0; i < legalMoveCount(); i++)
		{
			if (name.equals(moveName(i, true)))
				return i;
			int[] p = squares(i);
			if (name.equals(square(p[0]) + (legal().get(i).taken.length > 0 ? ":" : "-") + square(p[p.length - 1])))
				found = found == -1 ? i : -2;
		}
		return MathUtil.max(found, -1);
	}

	/** The legal index of the move the line plays at position linePos. */
	public final int indexOf(int linePos)
	{
		return indexOf(((GameNode)nodes.get(linePos)).annotation.text);
	}

	// ---- the game line

	/** The position after m, with the draw counters. */
	private State next(Move m)
	{
		State s = new State();
		s.board = after(m);
		s.white = !white;
		s.via = m;
		boolean man = !isKing(board[m.path[0]]), capture = m.taken.length > 0, crowned = man && isKing(m.piece);
		int[] n = count(s.board);
		s.reversible = man || capture ? 0 : cur.reversible + 1;
		s.kingPlies = capture || crowned || n[WHITE_KING] == 0 || n[BLACK_KING] == 0 ? 0 : cur.kingPlies + 1;
		int strong = threeKings(s.board), road = mainRoad(s.board), mover = white ? 1 : 2;
		s.strongMoves = strong != 0 && strong == threeKings(board) ? cur.strongMoves + (strong == mover ? 1 : 0) : 0;
		s.roadMoves = road != 0 && road == mainRoad(board) && !capture && !crowned
				? cur.roadMoves + (road == mover ? 1 : 0) : 0;
		return s;
	}

	private static int[] count(int[] b)
	{
		int[] n = new int[5];
		for (int p : b)
			n[p]++;
		return n;
	}

	/** 1 when white has 3 or more kings against a lone black king, 2 the other way round, else 0. */
	private static int threeKings(int[] b)
	{
		int[] n = count(b);
		return n[WHITE_KING] >= 3 && n[BLACK_KING] == 1 && n[BLACK_MAN] == 0 ? 1
				: n[BLACK_KING] >= 3 && n[WHITE_KING] == 1 && n[WHITE_MAN] == 0 ? 2 : 0;
	}

	/** 1 when white has 3 pieces with a king against a lone black king on the main road (a1-h8), 2 the other way round, else 0. */
	private int mainRoad(int[] b)
	{
		int[] n = count(b);
		int lone = n[WHITE_KING] + n[WHITE_MAN] == 1 ? WHITE_KING : n[BLACK_KING] + n[BLACK_MAN] == 1 ? BLACK_KING : EMPTY;
		boolean onRoad = false;
		for (int i = 0; i < states.boardWidth; i++)
			onRoad |= lone != EMPTY && b[indexOf(i, i)] == lone;
		return !onRoad ? 0 : lone == BLACK_KING && n[WHITE_KING] >= 1 && n[WHITE_KING] + n[WHITE_MAN] == 3 ? 1
				: lone == WHITE_KING && n[BLACK_KING] >= 1 && n[BLACK_KING] + n[BLACK_MAN] == 3 ? 2 : 0;
	}

	/**
	 * Plays legal move i on the line. An existing child with that name is followed; otherwise it
	 * replaces the children of the current node.
	 */
	public final void select(int i)
	{
		String name = moveName(i, true);
		GameNode child = null;
		for (Object o : currentNode.children)
			if (((GameNode)o).annotation != null && name.equals(((GameNode)o).annotation.text))
				child = (GameNode)o;
		if (child == null || nodes.size() <= currentIndex || nodes.get(currentIndex) != child)
		{
			if (child == null)
			{
				child = new GameNode();
				child.annotation = new Comment(name);
			}
			currentNode.children.clear();
			currentNode.children.add(child);
			MathUtil.truncateList(nodes, currentIndex);
			MathUtil.truncateList(positions, currentIndex + 1);
			nodes.add(child);
			positions.add(next(legal().get(i)));
		}
		restore(currentIndex + 1);
	}

	public final void makeMove(String name)
	{
		select(indexOf(name));
	}

	public final void undoMove()
	{
		move(-1);
	}

	/** Moves the cursor by d plies within the line; Integer.MIN_VALUE goes to the start. */
	public final void move(int d)
	{
		restore((int)Math.max(0, Math.min(nodes.size(), (long)currentIndex + d)));
	}

	public final boolean hasNext()
	{
		return currentIndex < nodes.size();
	}

	public final int currentIndex()
	{
		return currentIndex;
	}

	public final boolean canUndo()
	{
		return currentIndex > 0;
	}

	public final boolean canRedo()
	{
		return hasNext();
	}

	public final void setMaxDepth(int depth)
	{
		maxDepth = depth;
	}

	/** Rebuilds the line along the first children from the root, keeping the cursor. */
	public final void refresh()
	{
		int keep = currentIndex;
		MathUtil.truncateList(nodes, 0);
		MathUtil.truncateList(positions, 1);
		restore(0);
		while (nodes.size() < maxDepth && !currentNode.children.isEmpty())
		{
			GameNode child = (GameNode)currentNode.children.get(0);
			int i = child.annotation == null ? -1 : indexOf(child.annotation.text);
			if (i < 0)
				break;
			select(i);
		}
		restore(MathUtil.min(keep, nodes.size()));
	}

	public final void finish()
	{
		refresh();
	}

	// ---- result

	/** A loss for the side to move without a legal move, else UNCOMPLETED; no draw rule applies. */
	public final Result getStatus()
	{
		return legal().isEmpty() ? (white ? Result.BLACK_WINS : Result.WHITE_WINS) : Result.UNCOMPLETED;
	}

	/** getStatus, then the Russian draw rules in DrawRuleType order. */
	public final GameOutcome outcome()
	{
		if (getStatus() != Result.UNCOMPLETED)
			return new GameOutcome(getStatus());
		int[] n = count(board);
		int pieces = n[WHITE_MAN] + n[WHITE_KING] + n[BLACK_MAN] + n[BLACK_KING], repeats = 0;
		for (int k = 0; k <= cur.reversible; k += 2)
			if (Arrays.equals(((State)positions.get(currentIndex - k)).board, board))
				repeats++;
		DrawRuleType rule = repeats >= 3 ? DrawRuleType.POSITION_REPETITION_3
				: pieces <= 3 && cur.kingPlies >= 10 ? DrawRuleType.KINGS_NO_CHANGES_PIECES_2_3_MOVES_5
				: pieces >= 4 && pieces <= 5 && cur.kingPlies >= 60 ? DrawRuleType.KINGS_NO_CHANGES_PIECES_4_5_MOVES_30
				: pieces >= 6 && pieces <= 7 && cur.kingPlies >= 120 ? DrawRuleType.KINGS_NO_CHANGES_PIECES_6_7_MOVES_60
				: cur.strongMoves >= 15 ? DrawRuleType.KING_VS_3KINGS_MOVES_15
				: cur.roadMoves >= 5 ? DrawRuleType.DIAGONAL_KING_VS_3PIECES_MOVES_5
				: cur.reversible >= 30 ? DrawRuleType.KINGS_MOVES_ONLY_MOVES_15 : null;
		return rule == null ? GameOutcome.INCOMPLETE : new GameOutcome(Result.DRAW, rule);
	}

	// ---- FEN and PDN

	/** W:Wa1,c1,Ke3:Bb8 */
	public final String fen()
	{
		StringBuilder sb = new StringBuilder(white ? "W" : "B");
		for (int side = 0; side < 2; side++)
		{
			sb.append(side == 0 ? ":W" : ":B");
			String sep = "";
			for (int sq = 0; sq < board.length; sq++)
				if (board[sq] != EMPTY && isWhite(board[sq]) == (side == 0))
				{
					sb.append(sep).append(isKing(board[sq]) ? "K" : "").append(square(sq));
					sep = ",";
				}
		}
		return sb.toString();
	}

	private void loadFen(String fen) throws PdnException
	{
		String[] parts = fen.trim().split(":");
		if (parts.length != 3 || !parts[0].matches("[WB]") || parts[1].isEmpty() || parts[2].isEmpty()
				|| parts[1].charAt(0) == parts[2].charAt(0))
			throw new PdnException(PdnErrorCode.INVALID_PARAMETERS, fen);
		State s = new State();
		s.board = new int[board.length];
		s.white = parts[0].equals("W");
		for (int k = 1; k < 3; k++)
		{
			boolean w = parts[k].charAt(0) == 'W';
			if (!w && parts[k].charAt(0) != 'B')
				throw new PdnException(PdnErrorCode.INVALID_PARAMETERS, fen);
			int n = 0;
			for (String sq : parts[k].substring(1).split(","))
			{
				if (sq.isEmpty())
					continue;
				boolean king = sq.startsWith("K");
				BoardPosition p = states.parseSquare(king ? sq.substring(1) : sq);
				if (p == null || s.board[indexOf(p.x, p.y)] != EMPTY)
					throw new PdnException(PdnErrorCode.INVALID_POSITION, sq);
				s.board[indexOf(p.x, p.y)] = w ? (king ? WHITE_KING : WHITE_MAN) : (king ? BLACK_KING : BLACK_MAN);
				if (++n > states.pieceCountOne)
					throw new PdnException(PdnErrorCode.TOO_MANY_DRAUGHTS, fen);
			}
		}
		positions.set(0, s);
		restore(0);
	}

	/**
	 * Loads a game: the FEN (null for the start position) and the movetext with move numbers,
	 * moves, !? annotations, {comments}, $n and the result token.
	 */
	public final void apply(GameType t, String fen, String movetext) throws PdnException
	{
		setGameType(t);
		reset();
		if (fen != null)
			loadFen(fen);
		int pos = 0;
		while (pos < movetext.length())
		{
			char c = movetext.charAt(pos);
			int end = pos + 1;
			if (c == '{')
			{
				end = movetext.indexOf('}', pos);
				if (end < 0)
					throw new PdnException(PdnErrorCode.INVALID_PDN_FORMAT, movetext.substring(pos));
				currentNode.comment = movetext.substring(pos + 1, end++).trim();
			}
			else if (!Character.isWhitespace(c))
			{
				while (end < movetext.length() && " \t\r\n{".indexOf(movetext.charAt(end)) < 0)
					end++;
				String token = movetext.substring(pos, end);
				GameResult result = PdnGame.parseResult(token, type);
				if (result != null)
				{
					GameNode node = new GameNode();
					node.setResult(result.outcome);
					currentNode.children.add(node);
					if (result.points != null)
						scoringMode = result.points;
				}
				else if (c != '$')
				{
					token = token.replaceFirst("^[0-9]+\\.+", "");
					String symbols = token.replaceFirst("^.*?([!?]*)$", "$1");
					token = token.substring(0, token.length() - symbols.length());
					if (!token.isEmpty())
					{
						int i = indexOf(token);
						if (i < 0)
							throw new PdnException(PdnErrorCode.INVALID_HISTORY, token);
						select(i);
						for (Annotation a : Annotation.values())
							if (a.toString().equals(symbols))
								currentNode.annotation.annotation = a;
					}
				}
			}
			pos = end;
		}
	}

	/** The movetext of the line, ending with the result token of its last node. */
	public final String toPdn(boolean withComments)
	{
		StringBuilder sb = new StringBuilder();
		GameNode node = root;
		for (int i = 0; i < nodes.size() && i < maxDepth; i++)
		{
			State s = (State)positions.get(i);
			node = (GameNode)nodes.get(i);
			int number = (i + (((State)positions.get(0)).white ? 0 : 1)) / 2 + 1;
			if (s.white || i == 0)
				sb.append(number).append(s.white ? ". " : "... ");
			sb.append(node.annotation.text).append(node.annotation.annotation == null ? "" : node.annotation.annotation);
			if (withComments && node.comment != null)
				sb.append(" {").append(node.comment).append('}');
			sb.append(' ');
		}
		while (!node.children.isEmpty())
			node = (GameNode)node.children.get(0);
		return sb.append(PdnGame.formatResult(node.result, type, scoringMode)).toString();
	}

	// ---- tablebase support

	/** Piece counts, side to move first: its men, its kings, the opponent's men and kings. */
	public final Config getConfig()
	{
		int[] n = count(board);
		return white ? new Config(n[WHITE_MAN], n[WHITE_KING], n[BLACK_MAN], n[BLACK_KING], 0, 0, 0, 0, 0, 0)
				: new Config(n[BLACK_MAN], n[BLACK_KING], n[WHITE_MAN], n[WHITE_KING], 0, 0, 0, 0, 0, 0);
	}

	private int mirror(int sq)
	{
		return indexOf(states.boardWidth - 1 - (sq & 15), states.boardHeight - 1 - (sq >> 4));
	}

	/** The board turned 180 degrees with the colours swapped. */
	public final int[] getFlippedBoard()
	{
		int[] b = new int[board.length];
		for (int sq = 0; sq < board.length; sq++)
			if (board[sq] != EMPTY)
				b[mirror(sq)] = isWhite(board[sq]) ? board[sq] + 2 : board[sq] - 2;
		return b;
	}

	/** Replaces the current position by the flipped board with the other side to move. */
	public final void swapSides()
	{
		State s = new State();
		s.board = getFlippedBoard();
		s.white = !white;
		positions.set(currentIndex, s);
		restore(currentIndex);
	}

	/** Maps legal move i of the swapped position to the index of the same move here. */
	public final int getMoveIndex(int i)
	{
		int[] saved = board;
		board = getFlippedBoard();
		white = !white;
		legal = null;
		int[] path = squares(i);
		board = saved;
		white = !white;
		legal = null;
		for (int j = 0; j < legalMoveCount(); j++)
		{
			int[] p = squares(j);
			boolean same = p.length == path.length;
			for (int k = 0; same && k < p.length; k++)
				same = p[k] == mirror(path[k]);
			if (same)
				return j;
		}
		return -1;
	}

	public final String[] getMoveSequence()
	{
		String[] names = new String[currentIndex];
		for (int i = 0; i < currentIndex; i++)
			names[i] = ((GameNode)nodes.get(i)).annotation.text;
		return names;
	}

	/** Replays the moves from the start position, so the draw counters match the game. */
	public final void loadPosition(GameType t, String[] sequence) throws PdnException
	{
		setGameType(t);
		reset();
		for (String name : sequence)
		{
			int i = indexOf(name);
			if (i < 0)
				throw new PdnException(PdnErrorCode.INVALID_HISTORY, name);
			select(i);
		}
	}

	/** The move that led to the current position, null at the start of the line. */
	final int[] lastPath()
	{
		return cur.via == null ? null : cur.via.path;
	}
}
