package com.renravel.android.damer;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Draw offers in a game against the computer (black), decided by the tablebase. */
@RunWith(RobolectricTestRunner.class)
public class DrawOfferTest
{
	static GameController game(String fen, String movetext) throws Exception
	{
		GameController c = AppDriver.state(AppDriver.start());
		c.startGame(GameMode.PLAYER_WHITE, Difficulty.EASY);
		c.board.apply(GameType.RUSSIAN, fen, movetext);
		return c;
	}

	@Test
	public void playerOfferAcceptedOnlyWhenComputerCannotWin() throws Exception
	{
		// The computer loses: accepted at once.
		GameController c = game("W:WKa1,Kc3:Bh6", "*");
		c.offerDraw();
		assertSame(GameKind.COMPLETED_GAME, c.gameMode);
		assertSame(Result.DRAW, c.result.result);

		// The computer wins: the offer waits, and the computer's turn declines it.
		c = game("W:Wc1:Bh6,f8", "*");
		c.offerDraw();
		assertSame(DrawOfferState.PLAYER_OFFERED, c.drawOffer);
		ComputerTest.play(c, 0);
		ComputerTest.awaitComputer(c);
		assertSame(DrawOfferState.NONE, c.drawOffer);
		assertSame(GameKind.RATING, c.gameMode);
	}

	@Test
	public void computerOffersDrawEvery30PliesWhenItCannotWin() throws Exception
	{
		// 28 plies played; the player's move and the computer's answer make 30.
		GameController c = game("W:WKh2,Kb2:Bb8,d8,f8", "1. h2-e5 d8-c7 2. e5-f4 f8-e7 3. f4-e3 e7-d6"
				+ " 4. b2-g7 b8-a7 5. e3-h6 c7-b6 6. h6-c1 d6-c5 7. c1-f4 b6-a5 8. g7-a1 c5-b4 9. a1-b2 a7-b6"
				+ " 10. f4-d2 b4-a3 11. b2-d4 a3-b2 12. d4:a7 b2-a1 13. d2-g5 a1-f6 14. g5:d8 a5-b4 *");
		ComputerTest.play(c, 0);
		assertSame(DrawOfferState.NONE, c.drawOffer);
		ComputerTest.awaitComputer(c);
		assertSame(DrawOfferState.OPPONENT_OFFERED, c.drawOffer);
		// Playing on declines it, and the next ply brings no new offer.
		ComputerTest.play(c, 0);
		assertSame(DrawOfferState.NONE, c.drawOffer);
		ComputerTest.awaitComputer(c);
	}
}
