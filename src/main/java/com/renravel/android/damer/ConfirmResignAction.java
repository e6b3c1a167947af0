/*
 * Button action for the in-game menu that either resigns the current game or only returns to the
 * main menu, as fixed when the action was built.
 */
package com.renravel.android.damer;

final class ConfirmResignAction implements Runnable
{
	private GameMenuScreen screen;
	private boolean resign;
	
	ConfirmResignAction(GameMenuScreen screen, boolean resign)
	{
		this.screen = screen;
		this.resign = resign;
	}
	
	@Override
	public final void run()
	{
		GameController state = (GameController) ((DialogActivity) screen.getContext()).state;
		
		if (resign)
		{
			// The opponent of the player's color wins: a white player gives BLACK_WINS, and any
			// other color gives WHITE_WINS.
			GameOutcome report = new GameOutcome(
					state.playerColor == GameMode.PLAYER_WHITE ? Result.BLACK_WINS : Result.WHITE_WINS,
					GameEndReason.RESIGN);
			state.submitResult(report);
		}
		else
			state.showView(Screen.MAIN_MENU);
	}
}
