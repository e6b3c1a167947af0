/*
 * Listener for leaving the fatal error screen: it reloads the databases, then shows FATAL_ERROR
 * again if errorMessage is non-null afterwards, otherwise MAIN_MENU.
 */
package com.renravel.android.damer;

final class FatalErrorAction implements ScreenListener {

	private ScreenActivity activity;

	FatalErrorAction(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScreen(DialogActivity activity) {
		GameController glue = (GameController)this.activity.state;
		glue.loadDatabases();
		glue.showView(
				(glue.errorMessage == null) ? Screen.MAIN_MENU : Screen.FATAL_ERROR);
	}
}
