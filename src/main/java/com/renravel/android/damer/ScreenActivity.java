/*
 * Base activity that builds the content view for GameController.viewType, with one case per Screen
 * value, each choosing its own ViewMode. onResume calls updateContentView when no content view
 * exists yet. Screens receive ScreenNavigator or other listeners whose actions lead to a new view
 * type. showToast plays the sound given at construction along with a long toast.
 */
package com.renravel.android.damer;

import android.widget.Toast;

public abstract class ScreenActivity extends DialogActivity {

	private final int toastSoundId;

	/**
	 * toastSoundId is the sound that showToast plays.
	 */
	public ScreenActivity(int toastSoundId) {
		this.toastSoundId = toastSoundId;
	}

	@Override
	public void onResume() {
		super.onResume();
		GameController glue = (GameController)state;
		// A resumed activity that already has a view is not rebuilt; if that view is the board,
		// glue.resign is called instead.
		if (contentView == null) {
			updateContentView();
		} else if (glue.viewType == Screen.BOARD) {
			glue.resign();
		}
	}

	public void updateContentView() {
		GameController glue = (GameController)state;
		// screenData is fetched once for the current viewType, and only the STATISTICS and
		// LEADERBOARD cases cast it, to ListMapHolder and LeaderboardData respectively.
		ScreenData screenData = glue.getScreen(glue.viewType);

		CrashReporter.logCall("DedicatedMain.updateContentView", glue.viewType.toString());
		switch (glue.viewType) {
			case MAIN_MENU:
				setScreen(
						new MainMenuScreen(this),
						ViewMode.SECOND_MODE);
				break;
			case SETTINGS:
				// Settings passes SettingsAction, which changes the view type through setViewType
				// and notifyViews rather than showView.
				setScreen(
						new OptionsPanel(
								this,
								new ScreenNavigator(Screen.MAIN_MENU),
								new SettingsAction(this),
								new ScreenNavigator(Screen.UNCOMPLETED_LANGUAGE)),
						ViewMode.THIRD_MODE);
				break;
			case NEW_GAME:
				setScreen(
						new GameModeScreen(this),
						ViewMode.SECOND_MODE);
				break;
			case ABOUT:
				setScreen(
						new InfoScreen(
								this,
								new ScreenNavigator(Screen.MAIN_MENU),
								"1.8 (" + AdSettings.getLabel() + ")",
								"29.09.2018"),
						ViewMode.SECOND_MODE);
				break;
			case BOARD:
				setScreen(
						new AdBannerLayout(this, new BoardMenu(this)),
						ViewMode.FIRST_MODE);
				// While paused, resign is skipped here; onResume calls it later once a content
				// view exists and the board is shown.
				if (!paused) {
					glue.resign();
				}
				break;
			case RATING_GAME_INFO:
				setScreen(
						new GameMenuScreen(this),
						ViewMode.SECOND_MODE);
				break;
			case COMPLETED_OFFLINE_GAME_INFO:
				setScreen(
						new InfoScreen(this),
						ViewMode.SECOND_MODE);
				break;
			case GAME_OVER:
				setScreen(
						new GameOverScreen(this),
						ViewMode.SECOND_MODE);
				break;
			case GAME_OVER_RATE:
				setScreen(
						new InfoScreen(
								this,
								new ScreenNavigator(Screen.MAIN_MENU),
								LocalizedMessages.getGameResultMessage(glue.getTextTable(), glue.result)),
						ViewMode.SECOND_MODE);
				break;
			case UNCOMPLETED_LANGUAGE:
				// Fixed English text is used here instead of text table entries, and leaving
				// returns to SETTINGS.
				setScreen(
						new MainMenuScreen(
								this,
								new ScreenNavigator(Screen.SETTINGS),
								"Information",
								"The game is not completely translated into the selected language, so some text will be in English.\n\nYou can help to translate the program, just send mail to the author:\nsupport@games.example"),
						ViewMode.SECOND_MODE);
				break;
			case STATISTICS:
				setScreen(
						new StatisticsScreen(this, (ListMapHolder)screenData),
						ViewMode.SECOND_MODE);
				break;
			case FATAL_ERROR:
				// The message formats text 2751 with glue.errorMessage, and its listener,
				// FatalErrorAction, reloads the databases before choosing the next screen.
				setScreen(
						new MainMenuScreen(
								this,
								new FatalErrorAction(this),
								glue.getText(2750, new Object[0]),
								MathUtil.format(
										glue.getText(2751, new Object[0]),
										new Object[] { glue.errorMessage })),
						ViewMode.SECOND_MODE);
				break;
			case REGISTRATION:
				setScreen(
						new PlayerNameScreen(this),
						ViewMode.SECOND_MODE);
				break;
			case LEADERBOARD:
				setScreen(
						new LeaderboardScreen(this, (LeaderboardData)screenData),
						ViewMode.SECOND_MODE);
				break;
			case INCOMPATIBLE_VERSION:
				setScreen(
						new InfoScreen(this, new ScreenNavigator(Screen.MAIN_MENU)),
						ViewMode.SECOND_MODE);
				break;
			default:
				MathUtil.fail();
				break;
		}
	}

	public final void showToast(String msg) {
		playSound(toastSoundId);
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
