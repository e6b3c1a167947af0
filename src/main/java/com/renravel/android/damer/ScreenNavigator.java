/*
 * Listener that switches the shared GameController to one fixed Screen through showView whenever
 * it fires.
 */
package com.renravel.android.damer;

final class ScreenNavigator implements ScreenListener {

	private final Screen target;

	ScreenNavigator(Screen target) {
		this.target = target;
	}

	@Override
	public final void onScreen(DialogActivity activity) {
		((GameController)activity.state).showView(target);
	}
}
