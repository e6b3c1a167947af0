/*
 * Button action that opens STATISTICS when that screen's data exists and MAIN_MENU otherwise, the
 * same fallback BoardMenu uses.
 */
package com.renravel.android.damer;

final class StatisticsAction implements Runnable {

	private InfoScreen screen;

	StatisticsAction(InfoScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		GameController glue = (GameController)((DialogActivity)screen.getContext()).state;
		glue.showView(
				(glue.getScreen(Screen.STATISTICS) == null) ? Screen.MAIN_MENU : Screen.STATISTICS);
	}
}
