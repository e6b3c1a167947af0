/*
 * Toggle action that copies the swap-colors toggle's selected state into
 * GameController.swapColors, so the next GameOverScreen starts from it.
 */
package com.renravel.android.damer;

final class RatingToggleAction implements Runnable {

	private GameOverScreen screen;

	RatingToggleAction(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		GameController glue = (GameController)((DialogActivity)screen.getContext()).state;
		glue.swapColors = screen.swapColorsToggle.selected;
	}
}
