/*
 * Main menu action that shows the leaderboard when the sender already has a player, and otherwise
 * opens the registration screen to enter a name.
 */
package com.renravel.android.damer;

final class OpenRegistrationAction implements Runnable
{
	private MainMenuScreen screen;
	
	OpenRegistrationAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void run()
	{
		GameController state = (GameController) ((DialogActivity) screen.getContext()).state;
		if (state.sender.hasPlayer())
			state.showLeaderboard();
		else
			state.showView(Screen.REGISTRATION);
	}
}
