/*
 * Runs the account screens against a local StandInServer, started once for the whole class on any
 * free port. useServer puts the server's base URL in the damer.server system property before each
 * activity starts, and the property is cleared after the class. tapButton finds a menu button by
 * its action class through MenuScreen's private item list and taps its centre. submit types a
 * name, taps the submit button and waits until the sender has no pending request. The tests cover
 * rejected, taken and accepted names, leaderboard placement, an unreachable server and a reply
 * that is only an acknowledgement.
 */
package com.renravel.android.damer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Registration, leaderboard and the incompatible-version screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest
{
	private static StandInServer server;

	@BeforeClass
	public static void startServer()
	{
		// Port 0 lets the server take any free port; the tests read it back with port().
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
		// The property is JVM-wide, so it is cleared once the server has stopped.
		System.clearProperty("damer.server");
	}

	static void useServer(String base)
	{
		System.setProperty("damer.server", base);
	}

	/** Taps the centre of the current screen's button that runs an action of the given class. */
	static void tapButton(DedicatedMain a, Class<?> action) throws Exception
	{
		// Idles first so that pending screen changes and layout are finished before contentView is
		// read.
		AppDriver.idle();
		MenuScreen view = (MenuScreen) a.contentView;
		Field items = MenuScreen.class.getDeclaredField("items");
		items.setAccessible(true);
		for (Object item : (List<?>) items.get(view))
			if (item instanceof ClickableElement && action.isInstance(((ClickableElement) item).action))
			{
				ClickableElement button = (ClickableElement) item;
				int[] origin = new int[2];
				view.getLocationInWindow(origin);
				// Item rectangles are in unscaled menu units: the centre is scaled, then offset by
				// offsetX/offsetY and the view's window origin; left 100, width 40, scale 2 and
				// offsetX 10 at origin 0 give x = 10 + 120 * 2 = 250.
				AppDriver.tap(a, origin[0] + view.offsetX + (button.left + button.width / 2) * view.scale,
						origin[1] + view.offsetY + (button.top + button.height / 2) * view.scale);
				return;
			}
		throw new AssertionError("no button " + action.getSimpleName());
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Runs at most 500 rounds of 10 ms, about 5 seconds, idling the main looper after each
		// sleep.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			AppDriver.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Types the name on the registration screen, submits it and waits for the answer. */
	static void submit(DedicatedMain a, String name) throws Exception
	{
		((PlayerNameScreen) a.contentView).nameField.setText(name);
		tapButton(a, SubmitNameAction.class);
		GameController state = AppDriver.state(a);
		waitFor(() -> !state.sender.hasPendingRequest());
	}

	@Test
	public void registrationSendsAValidNewName() throws Exception
	{
		useServer("http://127.0.0.1:" + server.port());
		DedicatedMain a = AppDriver.start();
		GameController state = AppDriver.state(a);
		tapButton(a, OpenRegistrationAction.class);
		assertEquals(Screen.REGISTRATION, state.viewType);

		submit(a, "ab!");
		// The name "ab!" gets the toast of key 3122.
		assertEquals(state.getText(3122), ShadowToast.getTextOfLatestToast());

		// A second GameSender registers Taken1 first, so the app's request meets an existing name
		// and the app stays on the registration screen.
		GameSender other = new GameSender(new Dispatcher());
		PlayerRegistration taken = new PlayerRegistration();
		taken.name = "Taken1";
		other.sendRequest(taken);
		waitFor(() -> other.hasPlayer());
		submit(a, "Taken1");
		assertEquals(state.getText(2912), ShadowToast.getTextOfLatestToast());
		assertEquals(Screen.REGISTRATION, state.viewType);

		submit(a, "Anna2000");
		assertEquals(Screen.LEADERBOARD, state.viewType);
		assertTrue(state.sender.hasPlayer());
		assertEquals("Anna2000", state.sender.playerName);
	}

	@Test
	public void leaderboardShowsThePagePlacingThePlayersRating() throws Exception
	{
		useServer("http://127.0.0.1:" + server.port());
		DedicatedMain a = AppDriver.start();
		GameController state = AppDriver.state(a);
		File games = new File(a.getFilesDir(), "games.bin");
		try (OutputStream out = new FileOutputStream(games))
		{
			Drawables.writeGame(out, new GameRecord(GameType.RUSSIAN, GameMode.PLAYER_WHITE, Difficulty.EASY,
					new GameOutcome(Result.WHITE_WINS), 0, new byte[2]));
		}
		// One stored EASY win fixes the rating the app will report; each rival then sends a
		// leaderboard request with a rating 100 above or 100 below it, so the player's page has
		// three rows with the player in the middle.
		int rating = ((RatingStats) Drawables.computeRatings(games).get(Difficulty.EASY)).rating;
		GameSender rivals = new GameSender(new Dispatcher());
		for (int r : new int[] { rating + 100, rating - 100 })
		{
			rivals.setPlayer("Rival" + r, r);
			rivals.requestLeaderboard(GameType.RUSSIAN, Difficulty.EASY, 1, 1, 0, r);
			waitFor(() -> !rivals.hasPendingRequest());
		}

		tapButton(a, OpenRegistrationAction.class);
		submit(a, "Lea2000");
		waitFor(() -> !state.sender.hasPendingRequest());
		ListView list = (ListView) ((LeaderboardScreen) a.contentView).getChildAt(0);
		RankAdapter ranks = (RankAdapter) list.getAdapter();
		assertEquals(3, ranks.getCount());
		assertEquals(1, ranks.selectedPosition);
		RankEntry own = (RankEntry) ranks.getItem(1);
		assertEquals("Lea2000 " + rating, own.player + " " + own.rating);

		// With the server out of reach, reopening the leaderboard shows the error.
		useServer("http://127.0.0.1:1");
		// Port 1 refuses the connection; going back and tapping the same button again asks for the
		// leaderboard anew, the screen stays, and the toast carries the error text.
		a.onBackPressed();
		tapButton(a, OpenRegistrationAction.class);
		waitFor(() -> !state.sender.hasPendingRequest());
		assertEquals(Screen.LEADERBOARD, state.viewType);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
	}

	@Test
	public void aBareOkOnTheAccountScreensOpensIncompatibleVersion() throws Exception
	{
		useServer("http://127.0.0.1:" + server.port());
		DedicatedMain a = AppDriver.start();
		tapButton(a, OpenRegistrationAction.class);
		server.ackOnly = true;
		try
		{
			submit(a, "Newer1");
		}
		finally
		{
			// The server is shared by the class, so the acknowledgement-only mode is switched off
			// even if submit fails.
			server.ackOnly = false;
		}
		assertEquals(Screen.INCOMPATIBLE_VERSION, AppDriver.state(a).viewType);
		assertFalse(AppDriver.state(a).sender.hasPlayer());
	}
}
