package com.renravel.android.damer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scratch (helper B): saves every screen as PNG. Not committed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BLook
{
	@Test
	public void look() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		GameController s = AppDriver.state(a);
		String out = "/tmp/B-screens/";
		AppDriver.savePng(a, new File(out + "start.png"));
		for (String name : System.getProperty("screens", "MAIN_MENU,SETTINGS,NEW_GAME,ABOUT,STATISTICS,REGISTRATION,INCOMPATIBLE_VERSION,UNCOMPLETED_LANGUAGE").split(","))
		{
			try {
				s.showView(Screen.valueOf(name));
				AppDriver.savePng(a, new File(out + name + ".png"));
			} catch (Throwable t) { System.out.println("SCREEN " + name + ": " + t); t.printStackTrace(System.out); }
		}
		try {
			s.startGame(GameMode.PLAYER_WHITE, Difficulty.NORMAL);
			AppDriver.idle();
			s.showView(Screen.RATING_GAME_INFO);
			AppDriver.savePng(a, new File(out + "RATING_GAME_INFO.png"));
			s.showView(Screen.BOARD);
			AppDriver.idle();
			s.resign();
			AppDriver.idle();
			AppDriver.savePng(a, new File(out + "after_resign_" + s.viewType + ".png"));
			s.showView(Screen.MAIN_MENU);
			AppDriver.idle();
			new OpenStatisticsAction((MainMenuScreen) a.contentView).run();
			AppDriver.idle();
			AppDriver.savePng(a, new File(out + "STATISTICS.png"));
			GameRecord r1 = new GameRecord(GameType.RUSSIAN, GameMode.PLAYER_WHITE, Difficulty.NORMAL, new GameOutcome(Result.WHITE_WINS, GameEndReason.RESIGN), System.currentTimeMillis(), Drawables.encodeTree(s.board));
			GameRecord r2 = new GameRecord(GameType.RUSSIAN, GameMode.PLAYER_BLACK, Difficulty.NORMAL, new GameOutcome(Result.DRAW, DrawRule2.POSITION_REPETITION_3), System.currentTimeMillis(), Drawables.encodeTree(s.board));
			java.util.Map m = new java.util.EnumMap(Difficulty.class);
			m.put(Difficulty.NORMAL, new java.util.ArrayList(java.util.Arrays.asList(r1, r2)));
			s.setScreen(Screen.STATISTICS, new ListMapHolder(null, m));
			s.showView(Screen.MAIN_MENU);
			s.showView(Screen.STATISTICS);
			AppDriver.savePng(a, new File(out + "STATISTICS2.png"));
			s.result = r2.outcome;
			s.showView(Screen.GAME_OVER);
			AppDriver.savePng(a, new File(out + "GAME_OVER.png"));
			s.loadGame(r1);
			s.showView(Screen.COMPLETED_OFFLINE_GAME_INFO);
			AppDriver.savePng(a, new File(out + "COMPLETED_OFFLINE_GAME_INFO.png"));
			s.setScreen(Screen.LEADERBOARD, new LeaderboardData(new java.util.HashMap()));
			s.showView(Screen.LEADERBOARD);
			AppDriver.idle();
			AppDriver.savePng(a, new File(out + "LEADERBOARD.png"));
		} catch (Throwable t) { System.out.println("FLOW: " + t); t.printStackTrace(System.out); }
		s.showView(Screen.SETTINGS);
		AppDriver.idle();
		java.lang.reflect.Field f = BoardView2.class.getDeclaredField("items");
		f.setAccessible(true);
		for (Object item : (java.util.List<?>) f.get(a.contentView))
			if (item instanceof DropdownSelector) {
				DropdownSelector d = (DropdownSelector) item;
				d.action.run();
				System.out.println("POPUP0 " + d.popup + " " + (d.popup != null && d.popup.isShowing()));
				AppDriver.idle();
				if (d.popup == null) continue;
				android.view.View pv = d.popup.getContentView();
				pv.setBackgroundColor(0xFF432616);
				System.out.println("POPUP " + pv + " " + d.popup.getWidth() + "x" + d.popup.getHeight());
				pv.measure(android.view.View.MeasureSpec.makeMeasureSpec(d.popup.getWidth(), 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(d.popup.getHeight(), 0x40000000));
				pv.layout(0, 0, pv.getMeasuredWidth(), pv.getMeasuredHeight());
				android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
				pv.draw(new android.graphics.Canvas(b));
				try (java.io.FileOutputStream o = new java.io.FileOutputStream(out + "popup" + d.items.size() + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
				AppDriver.savePng(a, new File(out + "SETTINGS_open" + d.items.size() + ".png"));
				d.dismiss();
			}
		for (String skin : new String[] { ".wood.", ".blackwhite.", ".leather.", ".marble.", ".carton." })
		{
			try {
				s.theme = skin;
				a.clearScreenCache();
				s.startGame(GameMode.PLAYER_WHITE, Difficulty.NORMAL);
				android.view.ViewGroup g = (android.view.ViewGroup) a.contentView;
				g.getChildAt(1).setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 50));
				g.requestLayout();
				AppDriver.idle();
				AppDriver.savePng(a, new File(out + "BOARD" + skin + "png"));
				AppDriver.tap(a, Float.parseFloat(System.getProperty("tx", "152")), Float.parseFloat(System.getProperty("ty", "419")));
				AppDriver.savePng(a, new File(out + "BOARD" + skin + "tap.png"));
				android.view.View cv = a.contentView;
				System.out.println("CV " + cv + " " + cv.getWidth() + "x" + cv.getHeight() + " " + a.getWindow().getDecorView().getWidth());
				if (cv instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) cv).getChildCount(); i++) { android.view.View c = ((android.view.ViewGroup) cv).getChildAt(i); System.out.println("  child " + c + " " + c.getWidth() + "x" + c.getHeight() + " bg=" + c.getBackground()); }
				s.showView(Screen.MAIN_MENU);
			} catch (Throwable t) { System.out.println("BOARD " + skin + ": " + t); t.printStackTrace(System.out); }
		}
	}
}
