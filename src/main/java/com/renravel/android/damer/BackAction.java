package com.renravel.android.damer;

/**
 * Forwards a button press to BoardView2.goBack and ignores its result.
 */
final class BackAction implements Runnable {

	private BoardView2 view;

	BackAction(BoardView2 view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.goBack();
	}
}
