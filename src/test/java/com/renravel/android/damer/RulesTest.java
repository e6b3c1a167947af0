package com.renravel.android.damer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** Russian rules, draw rules, the game line, PDN and the stored-game encoding, on the engine alone. */
public class RulesTest
{
	private static MoveState load(String fen, String movetext) throws PdnException
	{
		MoveState s = new MoveState();
		s.apply(GameType.RUSSIAN, fen, movetext);
		return s;
	}

	private static List<String> names(GameBuilder b)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < b.legalMoveCount(); i++)
			names.add(b.moveName(i, true));
		return names;
	}

	/** Leaf counts of the move tree from the start: the known Russian draughts values. */
	private static long perft(GameBuilder b, int depth)
	{
		long n = depth == 1 ? b.legalMoveCount() : 0;
		for (int i = 0; depth > 1 && i < b.legalMoveCount(); i++)
		{
			b.doMove(i);
			n += perft(b, depth - 1);
			b.undo();
		}
		return n;
	}

	@Test
	public void menStepForwardKingsFlyAndTheMoveTreeMatchesKnownCounts() throws PdnException
	{
		MoveState s = new MoveState();
		assertEquals(Arrays.asList("a3-b4", "c3-d4", "c3-b4", "e3-f4", "e3-d4", "g3-h4", "g3-f4"), names(s));
		assertEquals(302, perft(s, 3));
		assertEquals(7482, perft(s, 5));
		// a king flies along free diagonals and stops before any piece
		assertEquals(Arrays.asList("c1-d2", "c1-e3", "c1-f4", "c1-g5", "c1-b2", "a3-b4"), names(load("W:WKc1,a3:Bh6", "*")));
		// men of the side to move only; black men go down
		assertEquals(Arrays.asList("f4-g3", "f4-e3"), names(load("B:Wa1:Bf4", "*")));
	}

	@Test
	public void capturesAreCompulsoryGoBackwardsAndMustBeFinished() throws PdnException
	{
		// a man captures backwards, and no quiet move is offered beside it
		MoveState s = load("W:Wd4,h2:Bc3,f6", "*");
		assertEquals(Arrays.asList("d4:b2"), names(s));
		assertTrue(s.showPointers());
		// a multi-capture goes on to its end; the short name only when it is unique
		s = load("W:Wa1:Bb2,d4,f6", "*");
		assertEquals(Arrays.asList("a1:c3:e5:g7"), names(s));
		assertEquals("a1:g7", s.moveName(0, false));
		assertEquals(0, s.indexOf("a1xg7"));
		s.makeMove("a1:g7");
		assertEquals("B:Wg7:B", s.fen());
	}

	@Test
	public void aManCrownedDuringACaptureGoesOnAsAKing() throws PdnException
	{
		MoveState s = load("W:Wb6:Bc7,f6", "*");
		assertEquals(Arrays.asList("b6:d8:g5", "b6:d8:h4"), names(s));
		s.makeMove("b6:d8:h4");
		assertEquals("B:WKh4:B", s.fen());
	}

	@Test
	public void aKingLandsWhereItCanGoOnAndJumpsNoPieceTwice() throws PdnException
	{
		// after c3 the king must land on d4, from where it takes b6, not on e5..h8
		assertEquals(Arrays.asList("a1:d4:a7"), names(load("W:WKa1:Bc3,b6", "*")));
		// taken pieces stay until the move ends: from e1 the way back over d2 to b4 is shut
		assertEquals(Arrays.asList("a1:c3:a5", "a1:c3:e1"), names(load("W:WKa1:Bb2,d2,b4", "*")));
	}

	@Test
	public void noLegalMoveLosesWithoutAnyDrawRule() throws PdnException
	{
		MoveState s = load("B:Wa1,c1:Bb2", "*");
		assertEquals(Result.WHITE_WINS, s.getStatus());
		assertEquals(new GameOutcome(Result.WHITE_WINS), s.outcome());
		assertFalse(s.isEnabled());
		assertEquals(Result.UNCOMPLETED, load(null, "*").getStatus());
	}

	/**
	 * White's king e1 tours 15 new squares, black's king goes a7-b8-a7; no piece can take another.
	 */
	private static String tour(int plies)
	{
		String[] w = { "e1", "d2", "c3", "b2", "a3", "b4", "a5", "d8", "e7", "f8", "g7", "h6", "g5", "h4", "e1", "d2" };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < plies; i++)
			sb.append(i % 2 == 0 ? w[i / 2] + "-" + w[i / 2 + 1] : i % 4 == 1 ? "a7-b8" : "b8-a7").append(' ');
		return sb.toString();
	}

	private static void assertDrawAt(String fen, String movetext, int plies, DrawRuleType rule) throws PdnException
	{
		MoveState s = load(fen, movetext);
		assertEquals(plies, s.currentIndex);
		assertEquals(new GameOutcome(Result.DRAW, rule), s.outcome());
		assertEquals(Result.UNCOMPLETED, s.getStatus());
		s.undoMove();
		assertEquals(GameOutcome.INCOMPLETE, s.outcome());
		s.move(1);
		assertEquals(new GameOutcome(Result.DRAW, rule), s.outcome());
	}

	@Test
	public void eachRussianDrawRuleEndsTheGameAndUndoRestoresItsCounter() throws PdnException
	{
		assertDrawAt("W:WKa1,Ke1:BKa7,h2", "e1-d2 a7-b8 d2-e1 b8-a7 e1-d2 a7-b8 d2-e1 b8-a7", 8,
				DrawRuleType.POSITION_REPETITION_3);
		assertDrawAt("W:WKa1,Ke1:BKa7", tour(10), 10, DrawRuleType.KINGS_NO_CHANGES_PIECES_2_3_MOVES_5);
		assertDrawAt("W:WKa1,Kc1,Ke1:BKa7", tour(29), 29, DrawRuleType.KING_VS_3KINGS_MOVES_15);
		assertDrawAt("W:WKa3,e1,g1:BKh8", "e1-f2 h8-g7 f2-e3 g7-h8 g1-h2 h8-g7 e3-f4 g7-h8 h2-g3", 9,
				DrawRuleType.DIAGONAL_KING_VS_3PIECES_MOVES_5);
		assertDrawAt("W:WKa1,Ke1:BKa7,h2", tour(30), 30, DrawRuleType.KINGS_MOVES_ONLY_MOVES_15);
	}

	@Test
	public void undoRedoAndReplayFollowTheLine() throws PdnException
	{
		MoveState s = load(null, "1. c3-d4 f6-g5 2. g3-f4 *");
		s.move(Integer.MIN_VALUE);
		assertFalse(s.canUndo());
		s.move(1);
		assertEquals("f6-g5", s.redoNotation());
		s.applyMove("f6-g5");
		assertEquals(3, s.nodes.size());
		s.applyMove("g3-f4");
		assertTrue(s.canUndo() && !s.canRedo());
		s.clearMove();
		s.applyMove("g3-h4");
		assertEquals(3, s.nodes.size());
		assertArrayEquals(new String[] { "c3-d4", "f6-g5", "g3-h4" }, s.getMoveSequence());
		assertEquals(3, s.moveCount);
		assertEquals(new BoardPosition(7, 3), s.lastMove);
	}

	@Test
	public void pdnGoesOutAndComesBackIn() throws PdnException
	{
		MoveState s = load(null, "1. c3-d4 {open} f6-g5! 2. d4-e5 d6xf4 3. g3xe5 1-0");
		assertEquals("1. c3-d4 {open} f6-g5! 2. d4-e5 d6:f4 3. g3:e5 1-0", s.toPdn(true));
		MoveState t = load(null, s.toPdn(false));
		assertEquals(s.fen(), t.fen());
		assertArrayEquals(s.getMoveSequence(), t.getMoveSequence());
		assertEquals("1... b6-a5 *", load("B:W:Bb6", "1... b6-a5 *").toPdn(false));
		assertEquals(ScoringMode.TWO_POINTS, load(null, "1-1").scoringMode);
		assertEquals(s.fen(), load(s.fen(), "*").fen());
		assertError(PdnErrorCode.INVALID_HISTORY, null, "1. c3-e5");
		assertError(PdnErrorCode.INVALID_HISTORY, null, "1. c3");
		assertError(PdnErrorCode.INVALID_POSITION, "W:Wa2:Bb8", "*");
		assertError(PdnErrorCode.INVALID_PARAMETERS, "X:Wa1:Bb8", "*");
		assertError(PdnErrorCode.TOO_MANY_DRAUGHTS, "W:Wa1,c1,e1,g1,b2,d2,f2,h2,a3,c3,e3,g3,b4:B", "*");

		// the tags, then the movetext; a Result tag that disagrees with the movetext is refused
		PdnGame game = new PdnGame();
		game.setGameType(GameType.RUSSIAN);
		game.tags.put("White", "A \"B\"");
		game.tags.put("Result", "1-0");
		game.moveText = s.toPdn(false);
		assertTrue(game.isValid());
		assertEquals("[White \"A \\\"B\\\"\"]\n[Result \"1-0\"]\n[GameType \"25\"]\n\n" + game.moveText + "\n\n",
				PdnWriter.write(Arrays.asList(game), false));
		game = new PdnGame();
		game.setGameType(GameType.RUSSIAN);
		game.tags.put("Result", "0-1");
		game.moveText = s.toPdn(false);
		assertFalse(game.isValid());
	}

	private static void assertError(PdnErrorCode code, String fen, String movetext)
	{
		try
		{
			load(fen, movetext);
			fail();
		}
		catch (PdnException e)
		{
			assertEquals(code, e.code);
		}
	}

	@Test
	public void storedGamesDecodeToTheSameLine()
	{
		MoveState s = new MoveState();
		Random random = new Random(5);
		for (int i = 0; i < 80 && s.legalMoveCount() > 0; i++)
			s.select(random.nextInt(s.legalMoveCount()));
		byte[] packed = GameValidator.pack(s);
		MoveState t = new MoveState();
		assertTrue(Drawables.decodeTree(t, packed));
		assertArrayEquals(s.getMoveSequence(), t.getMoveSequence());
		assertEquals(s.fen(), t.fen());
		// trailing bytes are refused and leave the start position
		assertFalse(Drawables.decodeTree(t, Arrays.copyOf(packed, packed.length + 1)));
		assertEquals(0, t.nodes.size());
		// a move index takes the fewest bits that hold its count
		assertEquals(31, MathUtil.bitsNeeded(1 << 30));
	}

	@Test
	public void theSwappedPositionMirrorsMovesAndCounts() throws PdnException
	{
		MoveState s = load("B:Wa1,Kc1:Bf4,Kh8,b6", "*");
		Config c = s.getConfig();
		assertEquals(Arrays.asList(2, 1, 1, 1), Arrays.asList(c.men, c.kings, c.opponentMen, c.opponentKings));
		MoveState t = load("B:Wa1,Kc1:Bf4,Kh8,b6", "*");
		t.swapSides();
		assertEquals("W:WKa1,g3,c5:BKf8,h8", t.fen());
		for (int i = 0; i < t.legalMoveCount(); i++)
		{
			int j = s.getMoveIndex(i);
			t.makeMove(t.moveName(i, true));
			s.select(j);
			assertArrayEquals(s.getFlippedBoard(), t.board);
			t.undoMove();
			s.undoMove();
		}
	}
}
