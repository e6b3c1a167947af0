/*
 * Button action that restarts the game at the same difficulty. When the screen's swap toggle is
 * selected it swaps the player's color between black and white; any other color value is kept.
 */
package com.renravel.android.damer;

final class ColorSwapAction implements Runnable {

	private GameOverScreen screen;

	ColorSwapAction(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		GameController glue = (GameController)((DialogActivity)screen.getContext()).state;
		GameMode playerColor = glue.playerColor;
		if (screen.swapColorsToggle.selected) {
			switch (playerColor) {
				case PLAYER_BLACK:
					playerColor = GameMode.PLAYER_WHITE;
					break;
				case PLAYER_WHITE:
					playerColor = GameMode.PLAYER_BLACK;
					break;
			}
		}
		glue.startGame(playerColor, glue.difficulty);
	}
}
