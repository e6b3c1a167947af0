package com.renravel.android.damer;

/**
 * Each value needs a case in ScreenActivity.updateContentView; a value without one reaches
 * MathUtil.fail there.
 */
public enum Screen {
	MAIN_MENU,
	SETTINGS,
	NEW_GAME,
	ABOUT,
	BOARD,
	RATING_GAME_INFO,
	COMPLETED_OFFLINE_GAME_INFO,
	GAME_OVER,
	GAME_OVER_RATE,
	UNCOMPLETED_LANGUAGE,
	STATISTICS,
	FATAL_ERROR,
	REGISTRATION,
	LEADERBOARD,
	INCOMPATIBLE_VERSION,;
}
