/*
 * Main menu continue action that switches the GameController to the board screen.
 */
package com.renravel.android.damer;

final class OpenBoardAction implements Runnable
{
	private MainMenuScreen screen;
	
	OpenBoardAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		((GameController) ((DialogActivity) screen.getContext()).state).showView(Screen.BOARD);
	}
}
