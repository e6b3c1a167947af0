package com.renravel.android.damer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The computer opponent: search at each level, tablebase endings, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class ComputerTest
{
	/** The player enters move i of the position as BoardView does. */
	static void play(GameController c, int i)
	{
		c.board.notation = c.board.moveName(i, true);
		c.onMoveSelected();
	}

	/** Waits for the search to post the computer's move and for the move to be made. */
	static void awaitComputer(GameController c) throws InterruptedException
	{
		for (int i = 0; i < 3000 && c.moveState != TurnState.MAN; i++)
		{
			Thread.sleep(10);
			AppDriver.idle();
		}
		assertSame(TurnState.MAN, c.moveState);
	}

	@Test
	public void computerAnswersAtEveryLevel() throws Exception
	{
		GameController c = AppDriver.state(AppDriver.start());
		for (Difficulty level : Difficulty.values())
			if (level.compareTo(Difficulty.VERY_HARD) <= 0)
			{
				c.startGame(GameMode.PLAYER_WHITE, level);
				play(c, 0);
				awaitComputer(c);
				assertEquals(level.toString(), 2, c.board.currentIndex);
				assertTrue(c.board.isWhiteToMove());
			}
	}

	@Test
	public void computerWinsWonEndingFromTablebase() throws Exception
	{
		GameController c = AppDriver.state(AppDriver.start());
		c.startGame(GameMode.PLAYER_BLACK, Difficulty.NORMAL);
		// A game reaching W:Wa3,d4:Bd8 with white (the computer) to move, a win in 5 plies.
		c.board.apply(GameType.RUSSIAN, null, "e3-d4 d6-c5 g3-h4 c5:e3 d2:f4 h6-g5 f4:h6 b6-c5 c3-b4 c7-b6 b4:d6 "
				+ "e7:c5 h4-g5 f6:h4 e1-d2 g7-f6 f2-g3 h4:f2 g1:e3 h8-g7 e3-d4 c5:e3 d2:f4 f6-g5 h2-g3 g5:e3 "
				+ "b2-c3 d8-c7 c3-b4 f8-e7 h6:f8:c5:f2 c7-d6 c1-d2 b8-c7 g3-h4 d6-e5 f2-g3 e5-d4 g3:b8 b6-a5 "
				+ "a1-b2 a5:c3:e1 h4-g5 e1-d2 b8-c7 d2:h6 c7-b8 d4-c3 b2:d4 h6-f4 b8:g3 a7-b6 g3-c7 *");
		c.board.notation = "b6:d8";
		c.onMoveSelected();
		while (c.board.outcome().isIncomplete())
		{
			// The table's move is made at once; a search would leave the computer thinking.
			assertSame(TurnState.MAN, c.moveState);
			assertFalse(c.board.isWhiteToMove());
			play(c, 0);
		}
		assertSame(Result.WHITE_WINS, c.board.getStatus());
		assertTrue(c.board.currentIndex <= 54 + 5);
	}

	@Test
	public void undoAndLeavingTheBoardStopTheSearch() throws Exception
	{
		GameController c = AppDriver.state(AppDriver.start());
		for (boolean leave : new boolean[] {false, true})
		{
			c.startGame(GameMode.PLAYER_WHITE, Difficulty.VERY_HARD);
			play(c, 0);
			assertSame(TurnState.COMPUTER, c.moveState);
			if (leave)
				c.showView(Screen.MAIN_MENU);
			else
				c.undoMove();
			assertSame(TurnState.MAN, c.moveState);
			for (SearchThread thread : c.searchPool.threads)
				assertFalse(thread.isAlive());
			Thread.sleep(300);
			AppDriver.idle();
			assertEquals(leave ? 1 : 0, c.board.currentIndex);
		}
	}

	/** Cancelled mid-way as GameController does it: the threads end and nothing is posted. */
	@Test
	public void cancelledSearchPostsNothing() throws Exception
	{
		final int[] posted = new int[1];
		SearchPool pool = new SearchPool(new Runnable()
		{
			@Override
			public void run()
			{
				posted[0]++;
			}
		}, 2);
		pool.start(GameType.RUSSIAN, new MoveState().fen(), 30, 30, 0, 100000000);
		Thread.sleep(100);
		synchronized (pool.lock)
		{
			assertNotSame(null, pool.task);
			pool.stopped = true;
			pool.interruptAll();
		}
		for (SearchThread thread : pool.threads)
		{
			thread.join(2000);
			assertFalse(thread.isAlive());
		}
		pool.reset();
		assertEquals(0, posted[0]);
		assertSame(null, pool.task);
	}
}
