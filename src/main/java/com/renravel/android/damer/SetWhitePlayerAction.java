/*
 * Radio action on the game mode screen that selects playing as white.
 */
package com.renravel.android.damer;

final class SetWhitePlayerAction implements Runnable
{
	private GameModeScreen screen;
	
	SetWhitePlayerAction(GameModeScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		screen.selectMode(GameMode.PLAYER_WHITE);
	}
}
