/*
 * Keyboard done action for the name field. It ignores the key while a request is pending, as
 * saveName requires, and otherwise submits the same way as the button.
 */
package com.renravel.android.damer;

final class SubmitNameOnEditorAction implements Runnable
{
	private PlayerNameScreen screen;
	
	SubmitNameOnEditorAction(PlayerNameScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		if (((GameController) ((DialogActivity) screen.getContext()).state).sender.hasPendingRequest())
		{
			// ignore while a request is pending
			return;
		}
		SubmitNameAction.saveName((GameController) ((DialogActivity) screen.getContext()).state, screen);
	}
}
