package com.renravel.android.damer;

/**
 * Forwards a button press to MenuScreen.goBack and ignores its result.
 */
final class BackAction implements Runnable {

	private MenuScreen view;

	BackAction(MenuScreen view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.goBack();
	}
}
