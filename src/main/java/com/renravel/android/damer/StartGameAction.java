/*
 * Start button action that reads the chosen mode and level from the game mode screen and starts
 * the game.
 */
package com.renravel.android.damer;

final class StartGameAction implements Runnable
{
	private GameModeScreen screen;
	
	StartGameAction(GameModeScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		if (screen.levelList.selectedItem == null)
			return;
		
		// The white radio wins, then black; if neither is selected, the mode is two players.
		GameMode mode = screen.whiteRadio.selected ? GameMode.PLAYER_WHITE
				: screen.blackRadio.selected ? GameMode.PLAYER_BLACK : GameMode.TWO_PLAYERS;
		Difficulty difficulty = (Difficulty) screen.levelList.selectedItem.value;
		((GameController) ((DialogActivity) screen.getContext()).state).startGame(mode, difficulty);
	}
}
