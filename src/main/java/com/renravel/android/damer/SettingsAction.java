/*
 * Listener that switches to SETTINGS by building a VIEW_TYPE ViewUpdate, passing it to setViewType
 * and then notifying views with it, instead of calling showView.
 */
package com.renravel.android.damer;

final class SettingsAction implements ScreenListener {

	private ScreenActivity activity;

	SettingsAction(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScreen(DialogActivity activity) {
		GameController glue = (GameController)this.activity.state;
		ViewUpdate update = new ViewUpdate(UpdateType.VIEW_TYPE);
		glue.setViewType(Screen.SETTINGS, update);
		glue.notifyViews(update);
	}
}
