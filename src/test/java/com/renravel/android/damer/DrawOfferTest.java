package com.renravel.android.damer;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Draw offers in a game against the computer (black), decided by the tablebase. */
@RunWith(RobolectricTestRunner.class)
public class DrawOfferTest
{
	static GameController game(String fen) throws Exception
	{
		GameController c = AppDriver.state(AppDriver.start());
		c.startGame(GameMode.PLAYER_WHITE, Difficulty.EASY);
		c.board.apply(GameType.RUSSIAN, fen, "*");
		return c;
	}

	@Test
	public void playerOfferAcceptedOnlyWhenComputerCannotWin() throws Exception
	{
		// The computer loses: accepted at once.
		GameController c = game("W:WKa1,Kc3:Bh6");
		c.offerDraw();
		assertSame(GameKind.COMPLETED_GAME, c.gameMode);
		assertSame(Result.DRAW, c.result.result);

		// The computer wins: the offer waits, and the computer's turn declines it.
		c = game("W:Wc1:Bh6,f8");
		c.offerDraw();
		assertSame(DrawOfferState.PLAYER_OFFERED, c.drawOffer);
		ComputerTest.play(c, 0);
		ComputerTest.awaitComputer(c);
		assertSame(DrawOfferState.NONE, c.drawOffer);
		assertSame(GameKind.RATING, c.gameMode);
	}

	@Test
	public void computerOffersDrawWhenItCannotWin() throws Exception
	{
		GameController c = game("W:WKe1:BKd8");
		ComputerTest.play(c, 0);
		assertSame(DrawOfferState.OPPONENT_OFFERED, c.drawOffer);
		ComputerTest.awaitComputer(c);
		// Playing on declines it.
		ComputerTest.play(c, 0);
		assertSame(DrawOfferState.NONE, c.drawOffer);
		ComputerTest.awaitComputer(c);
	}
}
