package com.renravel.android.damer;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DLook
{
	@Test
	public void look() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		GameController c = AppDriver.state(a);
		AppDriver.savePng(a, new File("/tmp/D-look0.png"));
		c.startGame(GameMode.PLAYER_WHITE, Difficulty.NORMAL);
		ComputerTest.play(c, 0);
		ComputerTest.awaitComputer(c);
		AppDriver.savePng(a, new File("/tmp/D-look1.png"));
		c.board.apply(GameType.RUSSIAN, "W:WKe1:BKd8", "*");
		ComputerTest.play(c, 0);
		ComputerTest.awaitComputer(c);
		AppDriver.savePng(a, new File("/tmp/D-look2.png"));
		System.out.println("DLOOK " + c.board.fen() + " " + c.drawOffer + " anim " + a.hasWindowFocus());
	}
}
