/*
 * Drives the whole app under Robolectric by tapping the centres of menu buttons, then checks the
 * resulting Screen, the controller's fields and the Session settings. find reads the current
 * menu's private button list by reflection and picks the first button whose action is an instance
 * of a class. press turns that button's menu coordinates into window coordinates before tapping
 * through AppDriver. canOpen makes a URL resolvable, so screens that offer links only when the
 * device can open them will show those links. Session's ad counters are static, so they are reset
 * before each test.
 */
package com.renravel.android.damer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screens of the Screen enum as a user walks through them, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFlowTest
{
	/**
	 * adCounter and shownAds are static and outlive each test in the JVM; the game-over test sets
	 * adCounter to 100 and the rate tests read shownAds, so the reset keeps results independent of
	 * test order.
	 */
	@Before
	public void clearStatics()
	{
		Session.adCounter = 0;
		Session.shownAds = 0;
	}

	/** The button of the current menu screen whose action is of the given type. */
	static ClickableElement find(DedicatedMain a, Class<?> action) throws Exception
	{
		// items is private on MenuScreen, hence reflection; the cast of contentView assumes a menu
		// screen is showing, and a null result lets tests assert that a button is absent.
		Field items = MenuScreen.class.getDeclaredField("items");
		items.setAccessible(true);
		for (Object item : (List<?>) items.get(a.contentView))
			if (item instanceof ClickableElement && action.isInstance(((ClickableElement) item).action))
				return (ClickableElement) item;
		return null;
	}

	/** Taps the middle of a button of the current menu screen. */
	static void press(DedicatedMain a, ClickableElement e)
	{
		AppDriver.idle();
		MenuScreen v = (MenuScreen) a.contentView;
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Button geometry is in the menu's unscaled units: window x = view origin + offsetX +
		// (left + width/2) * scale, e.g. origin 0, offsetX 10, left 100, width 40, scale 2 gives
		// 10 + 120 * 2 = 250.
		AppDriver.tap(a, at[0] + v.offsetX + (e.left + e.width / 2f) * v.scale,
				at[1] + v.offsetY + (e.top + e.height / 2f) * v.scale);
	}

	/**
	 * When the menu has no such button, find returns null and the field access in press throws.
	 */
	static void press(DedicatedMain a, Class<?> action) throws Exception
	{
		press(a, find(a, action));
	}

	/** Lets the device open VIEW intents for url. */
	static void canOpen(String url)
	{
		// The resolve info is registered for a VIEW intent with exactly this URI, so only that URL
		// becomes openable.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}

	static Screen screen(DedicatedMain a)
	{
		return AppDriver.state(a).viewType;
	}

	@Test
	public void startShowsMainMenuWithContinueOnlyForAGameInProgress() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		assertEquals(Screen.MAIN_MENU, screen(a));
		assertTrue(a.contentView instanceof MainMenuScreen);
		for (Class<?> c : new Class<?>[] { OpenSettingsAction.class, OpenAboutAction.class, NewGameAction.class,
				OpenStatisticsAction.class, OpenRegistrationAction.class })
			assertNotNull(c.getSimpleName(), find(a, c));
		// Continue is disabled until a game has been started.
		assertFalse(find(a, OpenBoardAction.class).enabled);

		press(a, NewGameAction.class);
		press(a, SetTwoPlayersAction.class);
		press(a, StartGameAction.class);
		// The controller is switched straight back to the main menu, so the main menu is rebuilt
		// with Continue enabled.
		AppDriver.state(a).showView(Screen.MAIN_MENU);
		assertTrue(find(a, OpenBoardAction.class).enabled);
		press(a, OpenBoardAction.class);
		assertEquals(Screen.BOARD, screen(a));
	}

	@Test
	public void newGameTakesSideAndLevelAndShowsTheLinkTheDeviceCanOpen() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		press(a, NewGameAction.class);
		// Without a resolver for the entry's URL, the new-game screen offers no link button.
		assertNull(find(a, OpenLinkAction.class));

		String url = a.gameData.entries.get(0).url;
		canOpen(url);
		// The new-game screen is opened again after canOpen, so it is built while the URL can be
		// resolved.
		AppDriver.state(a).showView(Screen.MAIN_MENU);
		press(a, NewGameAction.class);
		GameModeScreen s = (GameModeScreen) a.contentView;
		press(a, OpenLinkAction.class);
		// The tap started a VIEW activity whose data is the entry's URL.
		assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());

		press(a, SetBlackPlayerAction.class);
		assertTrue(s.blackRadio.selected && !s.whiteRadio.selected);
		// The level is chosen on the list itself, not by a tap.
		s.levelList.selectByValue(Difficulty.HARD);
		press(a, StartGameAction.class);
		GameController g = AppDriver.state(a);
		assertEquals(Screen.BOARD, g.viewType);
		assertTrue(a.contentView instanceof AdBannerLayout);
		assertEquals(GameMode.PLAYER_BLACK, g.playerColor);
		assertEquals(Difficulty.HARD, g.difficulty);
		// A game against the computer at a chosen level is recorded as GameKind.RATING.
		assertEquals(GameKind.RATING, g.gameMode);
	}

	@Test
	public void settingsToggleTheirReadersSwitchLanguageAndSkin() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		press(a, OpenSettingsAction.class);
		OptionsPanel p = (OptionsPanel) a.contentView;
		Session s = a.state;

		// Each toggle is pressed once; the assertions after the presses show sound, coordinates,
		// frame, highlight and portrait start on, and keep-screen-on starts off.
		press(a, p.soundToggle);
		assertFalse(s.soundEnabled);
		press(a, p.hintToggle);
		assertFalse(s.showCoordinates);
		press(a, p.notationToggle);
		assertFalse(s.framed);
		// The skin is captured so the next checks can show that the image toggle builds a new
		// BoardProperties object.
		BoardProperties skin = a.getSkin();
		press(a, p.skinImagesToggle);
		assertFalse(s.highlightEnabled);
		assertNotSame(skin, a.getSkin());
		press(a, p.portraitToggle);
		assertFalse(s.portrait);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
		press(a, p.keepScreenOnToggle);
		assertTrue(s.keepScreenOn);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		skin = a.getSkin();
		// Changing the theme rebuilds the skin as well.
		p.themeList.selectByValue(".marble.");
		assertEquals(".marble.", s.theme);
		assertNotSame(skin, a.getSkin());

		// The panel is fetched again before the language change, and the language change puts a
		// new panel in its place while the screen stays SETTINGS.
		p = (OptionsPanel) a.contentView;
		p.languageList.selectByValue("ru");
		assertEquals(Screen.SETTINGS, screen(a));
		assertNotSame(p, a.contentView);
		assertEquals(s.languages.getTable("ru").format(3030), s.getText(3030));

		// The final check on UNCOMPLETED_LANGUAGE passes only if at least one language table is
		// incomplete.
		for (Object code : s.languages.getLanguages())
			if (!s.languages.getTable((String) code).isComplete())
				((OptionsPanel) a.contentView).languageList.selectByValue(code);
		assertEquals(Screen.UNCOMPLETED_LANGUAGE, screen(a));
	}

	@Test
	public void gameOverSwapsColoursAndAfterHundredMovesAsksForARating() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		press(a, NewGameAction.class);
		press(a, SetWhitePlayerAction.class);
		press(a, StartGameAction.class);
		GameController g = AppDriver.state(a);
		// The player took white, so a black win ends the game and shows the game-over screen.
		g.submitResult(new GameOutcome(Result.BLACK_WINS, GameEndReason.RESIGN));
		assertEquals(Screen.GAME_OVER, g.viewType);
		assertEquals(GameKind.COMPLETED_GAME, g.gameMode);
		assertEquals("White wins: time is up", LocalizedMessages.getGameResultMessage(g.getTextTable(), new GameOutcome(Result.WHITE_WINS, GameEndReason.TIME_UP)));
		// The rating toggle sets swapColors, and the swap button then starts a board with the
		// player on black.
		press(a, RatingToggleAction.class);
		assertTrue(g.swapColors);
		press(a, ColorSwapAction.class);
		assertEquals(Screen.BOARD, g.viewType);
		assertEquals(GameMode.PLAYER_BLACK, g.playerColor);

		// With the counter at 100 and the store URL resolvable, the next result shows the rate
		// screen and resets the counter to 0.
		Session.adCounter = 100;
		canOpen(AdSettings.getStoreUrl());
		g.submitResult(new GameOutcome(Result.WHITE_WINS, GameEndReason.RESIGN));
		assertEquals(Screen.GAME_OVER_RATE, g.viewType);
		assertEquals(0, Session.adCounter);
		press(a, RateThenActionRunnable.class);
		// Only the low bit of shownAds is checked, and the rate button sets it.
		assertEquals(1, Session.shownAds & 1);
		assertEquals(Screen.MAIN_MENU, g.viewType);
	}

	@Test
	public void aboutShowsRateWhenTheStoreOpens() throws Exception
	{
		// The store must be resolvable before start for the about screen to offer its rate button.
		canOpen(AdSettings.getStoreUrl());
		DedicatedMain a = AppDriver.start();
		press(a, OpenAboutAction.class);
		assertEquals(Screen.ABOUT, screen(a));
		press(a, RateClickRunnable.class);
		assertEquals(1, Session.shownAds & 1);
		assertEquals(AdSettings.getStoreUrl(), shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void backKeyLeavesMenusAndSendsTheBoardToTheBackground() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		press(a, OpenSettingsAction.class);
		// Back from settings returns to the main menu, while back on the board keeps the board and
		// moves the task to the back.
		a.onBackPressed();
		assertEquals(Screen.MAIN_MENU, screen(a));
		assertFalse(shadowOf(a).isTaskMovedToBack());
		press(a, NewGameAction.class);
		press(a, SetTwoPlayersAction.class);
		press(a, StartGameAction.class);
		a.onBackPressed();
		assertEquals(Screen.BOARD, screen(a));
		assertTrue(shadowOf(a).isTaskMovedToBack());
	}

	@Test
	public void gameAndSettingsSurviveRecreationAndRestart() throws Exception
	{
		// The controller is kept, so the same activity can be recreated and later taken through
		// pause, stop and destroy.
		ActivityController<DedicatedMain> c = Robolectric.buildActivity(DedicatedMain.class).setup();
		DedicatedMain a = c.get();
		press(a, OpenSettingsAction.class);
		press(a, ((OptionsPanel) a.contentView).soundToggle);
		AppDriver.state(a).showView(Screen.NEW_GAME);
		press(a, SetTwoPlayersAction.class);
		press(a, StartGameAction.class);
		MoveState b = a.state.board;
		String start = b.fen();
		for (int i = 0; i < 2; i++)
		{
			// Each pass sets the board's notation to moveAt(0, b) and reports it to the state, so
			// two plies are played; one undo then leaves a move to redo.
			b.notation = b.moveAt(0, b);
			a.state.onMoveSelected();
		}
		AppDriver.state(a).undoMove();
		String fen = b.fen();
		assertNotEquals(start, fen);

		// Recreation must restore the board, the redo line, the game kind and the sound setting.
		a = c.recreate().get();
		AppDriver.idle();
		assertEquals(Screen.BOARD, screen(a));
		assertEquals(GameKind.TWO_PLAYERS, AppDriver.state(a).gameMode);
		assertEquals(fen, a.state.board.fen());
		assertTrue(a.state.board.canRedo());
		assertFalse(a.state.soundEnabled);

		// After the old activity is destroyed, a fresh start still restores the board and the
		// settings.
		c.pause().stop().destroy();
		a = AppDriver.start();
		assertEquals(Screen.BOARD, screen(a));
		assertEquals(fen, a.state.board.fen());
		assertFalse(a.state.soundEnabled);
	}

	@Test
	public void stateBundleRoundTrip()
	{
		StateBundle b = new StateBundle();
		b.put(0, "ru");
		b.put(1, (String) null);
		b.putInt(1000, -7);
		b.put(1009, MenuType.BOARD_RATING);
		b.putInt(1010, 99);
		StateBundle d = StateBundle.decode(b.encode());
		assertEquals("ru", d.get(0));
		assertNull(d.get(1));
		assertEquals(-7, d.get(1000, 0));
		assertEquals(MenuType.BOARD_RATING, d.get(1009, MenuType.values(), null));
		// Key 1010 holds 99, which gives no MenuType here, so the given default comes back; key 2
		// was never set, so 5 is returned.
		assertEquals(MenuType.MENU_NO_BOARD, d.get(1010, MenuType.values(), MenuType.MENU_NO_BOARD));
		assertEquals(5, d.get(2, 5));
		// Decoding null or malformed text gives an empty bundle rather than an exception.
		assertNull(StateBundle.decode(null).get(0));
		assertNull(StateBundle.decode("AAAA").get(0));
	}
}
