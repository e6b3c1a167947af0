/*
 * Main menu action that switches the shared GameController to the new-game screen.
 */
package com.renravel.android.damer;

final class NewGameAction implements Runnable
{
	private MainMenuScreen screen;
	
	NewGameAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		((GameController) ((DialogActivity) screen.getContext()).state).showView(Screen.NEW_GAME);
	}
}
