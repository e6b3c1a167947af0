/*
 * Info-style menu screens, built in one of four ways: details of a completed offline game with
 * copy and statistics buttons, a page with version and release date, a game result page with
 * rating-related buttons, and a single-message page with an optional store button. Each
 * constructor lays out its labels and buttons from top to bottom using nextY offsets.
 * createGameRecord turns a completed game into a PdnGame by replaying its moves on the shared
 * GameValidator builder while holding that validator's lock.
 */
package com.renravel.android.damer;

import android.graphics.Paint;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class InfoScreen extends MenuScreen {

	PdnGame createGameRecord(GameRecord completedGame) {
		DialogActivity activity = (DialogActivity)getContext();
		GameController glue = (GameController)activity.state;

		PdnGame game = new PdnGame();
		Map tags = game.tags;
		String other = glue.getText(230, new Object[0]);
		String you = glue.getText(231, new Object[0]);
		tags.put("Date", Drawables.formatDate(
				DateFormatType.DATE_REVERSED, new Date(completedGame.timestamp)));
		tags.put("Time", Drawables.formatDate(
				DateFormatType.TIME, new Date(completedGame.timestamp)));
		// With playerColor PLAYER_WHITE, White gets text 230 and Black gets text 231; with
		// PLAYER_BLACK it is the reverse, the same pairing BoardMenu uses.
		tags.put("White", (completedGame.playerColor == GameMode.PLAYER_BLACK) ? you : other);
		tags.put("Black", (completedGame.playerColor == GameMode.PLAYER_WHITE) ? you : other);

		tags.put("Result", PdnGame.formatResult(completedGame.outcome.result, completedGame.variant, ScoringMode.ONE_POINT));

		// The builder is shared through GameValidator, so this method's whole use of it, from
		// setGameType to toPdn, stays inside this lock; the early null return still releases the
		// lock.
		synchronized (GameValidator.LOCK) {
			GameBuilder gameBuilder = GameValidator.sharedBuilder;
			gameBuilder.setGameType(completedGame.variant);
			if (!Drawables.decodeTree(gameBuilder, completedGame.moves)) {
				return null;
			}
			gameBuilder.setMaxDepth(Integer.MAX_VALUE);
			// Replace everything after the current position with a single node holding the result
			GameNode currentNode = (gameBuilder.currentIndex == 0)
					? gameBuilder.root
					: (GameNode) gameBuilder.nodes.get(gameBuilder.currentIndex - 1);
			GameNode resultNode = new GameNode();
			resultNode.setResult(completedGame.outcome.result);
			List children = currentNode.children;
			children.clear();
			children.add(resultNode);
			// refresh runs after the child list has been edited directly and before toPdn
			// serializes the tree.
			gameBuilder.refresh();
			game.setGameType(completedGame.variant);
			String pdn = gameBuilder.toPdn(false);
			MathUtil.checkNotNull(pdn);
			game.moveText = pdn;
		}

		MathUtil.checkTrue(game.isValid());
		return game;
	}

	/**
	 * Completed-game details: variant, date and time, level and result of glue.completedGame,
	 * which must be non-null because its fields are read right away; the navigator targets BOARD.
	 */
	InfoScreen(DialogActivity activity) {
		super(activity, new ScreenNavigator(Screen.BOARD));
		DialogActivity activity2 = (DialogActivity)getContext();
		GameController glue = (GameController)activity2.state;
		TextTable tt = glue.getTextTable();
		GameRecord completedGame = glue.completedGame;

		addBackground();
		setTitle(glue.getText(2990, new Object[0]));
		addLabel(nextY() + 8, glue.getText(503, new Object[0]));
		addLabel(nextY(), LocalizedMessages.getVariantLabel(tt, completedGame.variant));
		addLabel(nextY() + 16, glue.getText(2993, new Object[0]));
		addLabel(nextY(), Drawables.formatDate(
				DateFormatType.DATE_TIME_NO_SECS, new Date(completedGame.timestamp)));
		addLabel(nextY() + 16, glue.getText(2980, new Object[0]));
		addLabel(nextY(), LocalizedMessages.getLevelLabel(tt, completedGame.difficulty));
		addLabel(nextY() + 16, glue.getText(2992, new Object[0]));
		addLabel(nextY(), LocalizedMessages.getGameResultMessage(tt, completedGame.outcome));
		addButton(nextY() + 40, new CopyGameAction(this), null, glue.getText(2997, new Object[0]));
		addButton(nextY() + 16, new StatisticsAction(this), null, glue.getText(2998, new Object[0]));
	}

	/**
	 * Version and release date are appended after their label texts. The rating button is added
	 * only when a store URL exists and the activity can open it.
	 */
	public InfoScreen(
			DialogActivity activity,
			ScreenListener onMainMenu,
			String version,
			String releaseDate) {
		super(activity, onMainMenu);
		MathUtil.checkNotNull(onMainMenu);
		DialogActivity activity2 = (DialogActivity)getContext();
		Session glue = activity2.state;

		addBackground();
		setTitle(glue.getText(2120, new Object[0]));
		int y = nextY() + 8;
		super.addItemAligned(Drawables.createAlignedLabel(416, glue.getText(2121, new Object[0]), 32, Paint.Align.CENTER, -1), y);
		addLabel(nextY() + 40, glue.getText(2122, new Object[0]) + " " + version);
		addLabel(nextY(), glue.getText(2123, new Object[0]) + " " + releaseDate);
		addLabel(nextY(), glue.getText(2124, new Object[0]) + " " + glue.getText(2125, new Object[0]));
		addLabel(nextY(), glue.getText(2126, new Object[0]) + " http://games.example");
		addLabel(nextY(), glue.getText(2127, new Object[0]) + " support@games.example");
		if ((AdSettings.getStoreUrl() != null) && activity2.canOpenUrl(AdSettings.getStoreUrl())) {
			addButton(nextY() + 40, new RateClickRunnable(this), null, glue.getText(3050, new Object[0]));
		}
	}

	/**
	 * Result page: gameResult must be non-null. The rate button is always added but is enabled
	 * only when the store URL can be opened, and the other two buttons both receive onMainMenu.
	 */
	public InfoScreen(
			DialogActivity activity,
			ScreenListener onMainMenu,
			String gameResult) {
		super(activity, onMainMenu);
		MathUtil.checkNotNull(onMainMenu);
		MathUtil.checkNotNull(gameResult);
		DialogActivity activity2 = (DialogActivity)getContext();
		Session glue = activity2.state;

		addBackground();
		setTitle(glue.getText(3000, new Object[0]));
		addLargeLabel(nextY() + 8, gameResult);
		addLargeLabel(nextY() + 16, glue.getText(3020, new Object[0]));
		addButton(nextY() + 40, new RateAction(this), null,
				glue.getText(3022, new Object[0]))
					.setEnabled(AdSettings.getStoreUrl() != null
							&& activity2.canOpenUrl(AdSettings.getStoreUrl()));
		addButton(nextY() + 16, new ViewActionRunnable(this, onMainMenu), null,
				glue.getText(3023, new Object[0]));
		addButton(nextY() + 16, new RateThenActionRunnable(this, onMainMenu), null,
				glue.getText(3024, new Object[0]));
	}

	/**
	 * Single-message page showing text 3027; its store button is added only when a store URL
	 * exists and the activity can open it.
	 */
	public InfoScreen(DialogActivity activity, ScreenListener onMainMenu) {
		super(activity, onMainMenu);
		DialogActivity activity2 = (DialogActivity)getContext();
		Session glue = activity2.state;

		addBackground();
		setTitle(glue.getText(2740, new Object[0]));
		addLargeLabel(nextY() + 8, glue.getText(3027, new Object[0]));
		if ((AdSettings.getStoreUrl() != null) && activity2.canOpenUrl(AdSettings.getStoreUrl())) {
			addButton(nextY() + 40, new OpenStoreRunnable(this), null,
					glue.getText(3025, new Object[0]));
		}
	}
}
