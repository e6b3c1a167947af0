/*
 * Drives whole games through the app's own screens under Robolectric with native graphics, so each
 * tap lands on a pixel position computed from the board's layout. The helpers read BoardView's
 * private layout field and squareCenter method by reflection and turn a square name or a panel
 * slot into window coordinates for AppDriver.tap. newGame walks the menus to a started game.
 * finishGame sets the board straight to LINE, and one tap then ends the game. The tests then check
 * the stored history, result toasts, the rating menu, statistics, replay and the copied PDN.
 */
package com.renravel.android.damer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PointF;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Playing by touch, two players, the rating game menu, statistics and replay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest
{
	/** A short game from the start; white's last move b4:d6:f8:h6 leaves black without a move. */
	static final String[] LINE = { "e3-d4", "f6-e5", "d4:f6", "e7:g5", "g3-f4", "g5:e3", "d2:f4", "h6-g5", "f4:h6",
			"f8-e7", "h6:f8", "d6-e5", "f8:d6:f4", "c7-d6", "f4:c7:a5", "a7-b6", "a5:c7", "b8:d6", "c1-d2", "d8-e7",
			"d2-e3", "h8-g7", "a3-b4", "d6-c5" };

	@Before
	public void clearStatics()
	{
		// The counter is a static field and survives from one test to the next, so each test
		// starts it at zero.
		Session.adCounter = 0;
	}

	private static BoardView board(DedicatedMain a)
	{
		return ((AdBannerLayout)a.contentView).board;
	}

	private static BoardLayout layout(DedicatedMain a) throws Exception
	{
		// BoardView keeps its layout private; reflection reads it for the scale and the slot
		// positions used to aim taps.
		Field f = BoardView.class.getDeclaredField("layout");
		f.setAccessible(true);
		return (BoardLayout)f.get(board(a));
	}

	private static void tapView(DedicatedMain a, float x, float y)
	{
		// x and y are in the board view's own coordinates; adding the view's window origin gives
		// the window pixels AppDriver.tap expects.
		int[] at = new int[2];
		board(a).getLocationInWindow(at);
		AppDriver.tap(a, at[0] + x, at[1] + y);
	}

	/** Taps the middle of squares such as "c3". */
	static void tap(DedicatedMain a, String... squares) throws Exception
	{
		Method centre = BoardView.class.getDeclaredMethod("squareCenter", BoardPosition.class);
		centre.setAccessible(true);
		for (String square : squares)
		{
			PointF p = (PointF)centre.invoke(board(a), AppDriver.state(a).board.states.parseSquare(square));
			// The tap is placed half a scaled cell to the right of and below the point
			// squareCenter returns; with a 60-pixel cell at scale 0.5 that is 15 pixels each way.
			float half = a.getSkin().cellSize.width * layout(a).boardScale / 2;
			tapView(a, p.x + half, p.y + half);
		}
	}

	/** Taps panel button i (0 undo or draw, 1 redo, 2 menu). */
	static void slot(DedicatedMain a, int i) throws Exception
	{
		BoardLayout l = layout(a);
		// Aims at the middle of the slot, its corner plus half a piece size in board units, which
		// toScreenX and toScreenY convert into view pixels.
		tapView(a, l.toScreenX(l.pieceSlots[i].x + l.pieceSize.x / 2), l.toScreenY(l.pieceSlots[i].y + l.pieceSize.y / 2));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Runs up to 1500 rounds of 20 ms, about 30 seconds, idling the main looper each round so
		// that results posted from other threads are handled; the assertion after the loop reports
		// a timeout.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++)
		{
			AppDriver.idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static DedicatedMain newGame(Class<?> side, Difficulty level) throws Exception
	{
		DedicatedMain a = AppDriver.start();
		ScreenFlowTest.press(a, NewGameAction.class);
		ScreenFlowTest.press(a, side);
		((GameModeScreen)a.contentView).levelList.selectByValue(level);
		ScreenFlowTest.press(a, StartGameAction.class);
		return a;
	}

	/** Plays LINE on the board, then white's last capture by one tap on b4 (the rest is forced). */
	static void finishGame(DedicatedMain a) throws Exception
	{
		GameController g = AppDriver.state(a);
		// The moves go straight into the model, not through taps, so earlier play is discarded and
		// white is to move after LINE's 24 plies.
		g.board.reset();
		for (String move : LINE)
			g.board.applyMove(move);
		tap(a, "b4");
	}

	@Test
	public void thePlayerMovesByTouchTheComputerAnswersAndAFinishedGameIsStored() throws Exception
	{
		DedicatedMain a = newGame(SetWhitePlayerAction.class, Difficulty.EASY);
		GameController g = AppDriver.state(a);
		// The taps on e5 and f6 make no move: the index stays 0, and only c3, at (2, 2), remains
		// on the selected path.
		tap(a, "e5", "f6", "c3");
		assertEquals(0, g.board.currentIndex);
		assertEquals(Arrays.asList(new BoardPosition(2, 2)), g.board.path);
		tap(a, "d4");
		waitFor(() -> g.board.currentIndex == 2);
		assertEquals("c3-d4", g.board.getMoveSequence()[0]);

		finishGame(a);
		assertEquals(Screen.GAME_OVER, g.viewType);
		List<?> games = g.loadGameHistory();
		assertEquals(1, games.size());
		GameRecord record = (GameRecord)games.get(0);
		assertEquals(Result.WHITE_WINS, record.outcome.result);
		MoveState replay = new MoveState();
		assertTrue(Drawables.decodeTree(replay, record.moves));
		// Index LINE.length is the 25th ply, the capture made by the tap on b4.
		assertEquals("b4:d6:f8:h6", replay.getMoveSequence()[LINE.length]);
		assertTrue(new File(a.getFilesDir(), "games.bin").length() > 0);
	}

	@Test
	public void twoPlayersMoveByTouchUndoRedoAndSeeTheResult() throws Exception
	{
		DedicatedMain a = newGame(SetTwoPlayersAction.class, Difficulty.EASY);
		GameController g = AppDriver.state(a);
		tap(a, "c3", "d4", "f6", "g5");
		assertArrayEquals(new String[] { "c3-d4", "f6-g5" }, g.board.getMoveSequence());
		// Slot 0 undoes one ply and slot 1 redoes it.
		slot(a, 0);
		assertEquals(1, g.board.currentIndex);
		slot(a, 1);
		assertEquals(2, g.board.currentIndex);

		finishGame(a);
		// A two-player game ends with a result toast and stays on the board instead of opening
		// GAME_OVER.
		assertEquals(LocalizedMessages.getGameResultMessage(g.getTextTable(), new GameOutcome(Result.WHITE_WINS)),
				ShadowToast.getTextOfLatestToast());
		assertEquals(Screen.BOARD, g.viewType);
	}

	@Test
	public void theRatingMenuShowsVariantAndLevelAndResignLoses() throws Exception
	{
		DedicatedMain a = newGame(SetWhitePlayerAction.class, Difficulty.NOVICE);
		GameController g = AppDriver.state(a);
		// For plies 2 and 4, the squares of the first legal move are tapped only while the index
		// is unchanged, so squares left after the move is made are skipped; n copies ply because
		// the lambda needs an effectively final value.
		for (int ply = 2; ply <= 4; ply += 2)
		{
			// a piece with one way to go moves at the first tap
			for (BoardPosition p : g.board.parseNotation(g.board.moveName(0, true)))
				if (g.board.currentIndex == ply - 2)
					tap(a, g.board.states.formatSquare(p.x, p.y));
			final int n = ply;
			waitFor(() -> g.board.currentIndex == n);
		}
		slot(a, 2);
		assertEquals(Screen.RATING_GAME_INFO, g.viewType);
		ScreenFlowTest.press(a, ConfirmResignAction.class);
		assertEquals(Screen.GAME_OVER, g.viewType);
		GameRecord record = (GameRecord)g.loadGameHistory().get(0);
		// Resigning as white is stored as a black win with RESIGN as the reason.
		assertEquals(new GameOutcome(Result.BLACK_WINS, GameEndReason.RESIGN), record.outcome);
		assertEquals(Difficulty.NOVICE, record.difficulty);
	}

	@Test
	public void statisticsReplayAStoredGameShowItsInfoAndCopyItsPdn() throws Exception
	{
		DedicatedMain a = newGame(SetWhitePlayerAction.class, Difficulty.EASY);
		GameController g = AppDriver.state(a);
		finishGame(a);
		g.showView(Screen.MAIN_MENU);
		ScreenFlowTest.press(a, OpenStatisticsAction.class);
		StatisticsScreen s = (StatisticsScreen)a.contentView;
		// There are two rows: index 0 holds the totals and index 1 the one stored game, which the
		// click opens for replay at its last ply.
		assertEquals(2, s.adapter.getCount());
		assertEquals("Won: 1\nLost: 0\nDraws: 0", ((TextView)s.adapter.getView(0, null, s.listView)).getText().toString());
		s.listView.performItemClick(null, 1, 1);
		AppDriver.idle();
		assertEquals(GameKind.COMPLETED_GAME, g.gameMode);
		assertEquals(LINE.length + 1, g.board.currentIndex);
		slot(a, 0);
		assertEquals(LINE.length, g.board.currentIndex);
		slot(a, 1);
		assertEquals(LINE.length + 1, g.board.currentIndex);

		slot(a, 2);
		assertEquals(Screen.COMPLETED_OFFLINE_GAME_INFO, g.viewType);
		ScreenFlowTest.press(a, CopyGameAction.class);
		String pdn = ((ClipboardManager)a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
				.getItemAt(0).getText().toString();
		// Copying confirms with the text of key 3071 and puts the PDN, headers included, on the
		// clipboard.
		assertEquals(g.getText(3071), ShadowToast.getTextOfLatestToast());
		assertTrue(pdn, pdn.contains("[Result \"1-0\"]\n"));
		MoveState copy = new MoveState();
		// The movetext follows the first blank line; replaying it alone must reach the same white
		// win.
		copy.apply(GameType.RUSSIAN, null, pdn.substring(pdn.indexOf("\n\n") + 2).trim());
		assertEquals(Result.WHITE_WINS, copy.getStatus());
		ScreenFlowTest.press(a, StatisticsAction.class);
		assertEquals(Screen.STATISTICS, g.viewType);
	}
}
