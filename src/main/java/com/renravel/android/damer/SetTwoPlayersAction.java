/*
 * Radio action on the game mode screen that selects two players and disables the level controls.
 */
package com.renravel.android.damer;

final class SetTwoPlayersAction implements Runnable
{
	private GameModeScreen screen;
	
	SetTwoPlayersAction(GameModeScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		screen.selectMode(GameMode.TWO_PLAYERS);
	}
}
