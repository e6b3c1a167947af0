package com.renravel.android.damer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchETest
{
	@Test
	public void look() throws Exception
	{
		StandInServer server = StandInServer.start(0);
		OnlineTest.useServer("http://127.0.0.1:" + server.port());
		DedicatedMain a = AppDriver.start();
		GameController state = AppDriver.state(a);
		File games = new File(a.getFilesDir(), "games.bin");
		try (OutputStream out = new FileOutputStream(games))
		{
			Drawables.writeGame(out, new GameRecord(GameType.RUSSIAN, GameMode.PLAYER_WHITE, Difficulty.EASY,
					new GameOutcome(Result.WHITE_WINS), 0, new byte[2]));
		}
		GameSender rivals = new GameSender(new Dispatcher());
		for (int r = 0; r < 14; r++)
		{
			rivals.setPlayer("Rival" + r, r);
			rivals.sendMove(GameType.RUSSIAN, Difficulty.EASY, 1, 1, 0, 1500 + r * 7);
			OnlineTest.waitFor(() -> !rivals.hasPendingRequest());
		}
		OnlineTest.tapButton(a, OpenRegistrationAction.class);
		((PlayerNameScreen) a.contentView).nameField.setText("ab");
		OnlineTest.tapButton(a, SubmitNameAction.class);
		AppDriver.savePng(a, new File("/tmp/E-reg.png"));
		OnlineTest.submit(a, "Lea2000");
		OnlineTest.waitFor(() -> !state.ratingInfo.hasPendingRequest());
		AppDriver.savePng(a, new File("/tmp/E-lead.png"));
		server.ackOnly = true;
		a.onBackPressed();
		OnlineTest.tapButton(a, OpenRegistrationAction.class);
		OnlineTest.waitFor(() -> !state.ratingInfo.hasPendingRequest());
		AppDriver.savePng(a, new File("/tmp/E-incompat.png"));
		server.stop();
	}
}
