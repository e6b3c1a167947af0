/*
 * Radio action on the game mode screen that selects playing as black.
 */
package com.renravel.android.damer;

final class SetBlackPlayerAction implements Runnable
{
	private GameModeScreen screen;
	
	SetBlackPlayerAction(GameModeScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		screen.selectMode(GameMode.PLAYER_BLACK);
	}
}
