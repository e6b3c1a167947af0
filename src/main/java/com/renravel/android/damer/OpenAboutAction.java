/*
 * Main menu icon action that switches the GameController to the about screen.
 */
package com.renravel.android.damer;

final class OpenAboutAction implements Runnable
{
	OpenAboutAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}
	
	private MainMenuScreen screen;
	
	@Override
	public final void run()
	{
		((GameController) ((DialogActivity) screen.getContext()).state).showView(Screen.ABOUT);
	}
}
