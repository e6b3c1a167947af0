package com.renravel.android.damer;

final class SwapColorsToggleAction implements Runnable {

	private GameOverScreen screen;

	SwapColorsToggleAction(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		GameController glue = (GameController)((DialogActivity)screen.getContext()).state;
		glue.swapColors = screen.swapColorsToggle.selected;
	}
}
