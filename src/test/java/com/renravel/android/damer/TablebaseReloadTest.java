package com.renravel.android.damer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A failed tablebase load shows the fatal error screen, and its retry loads the tables again. */
@RunWith(RobolectricTestRunner.class)
public class TablebaseReloadTest
{
	@Test
	public void retryAfterFailedLoadReloadsTables() throws Exception
	{
		// A folder where the first table is copied makes the copy fail.
		File blocker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "0");
		assertTrue(blocker.mkdirs());
		DedicatedMain a = AppDriver.start();
		GameController c = AppDriver.state(a);
		assertSame(Screen.FATAL_ERROR, c.viewType);

		assertTrue(blocker.delete());
		new FatalErrorAction(a).onScreen(a);
		assertSame(Screen.MAIN_MENU, c.viewType);
		// Once more, as a second retry would: the tables answer after it.
		new FatalErrorAction(a).onScreen(a);
		assertSame(Screen.MAIN_MENU, c.viewType);
		c.startGame(GameMode.PLAYER_WHITE, Difficulty.EASY);
		c.board.apply(GameType.RUSSIAN, "W:WKa1,Kc3:Bh6", "*");
		c.offerDraw();
		assertSame(GameKind.COMPLETED_GAME, c.gameMode);
	}
}
