/*
 * Main menu icon action that switches the GameController to the settings screen.
 */
package com.renravel.android.damer;

final class OpenSettingsAction implements Runnable
{
	private MainMenuScreen screen;
	
	OpenSettingsAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		((GameController) ((DialogActivity) screen.getContext()).state).showView(Screen.SETTINGS);
	}
}
