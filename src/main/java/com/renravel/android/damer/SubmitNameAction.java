/*
 * Validates the typed name, stores it in the sender, sends a player registration request and
 * refreshes the screen's status. saveName is shared with the keyboard's done action.
 */
package com.renravel.android.damer;

final class SubmitNameAction implements Runnable
{
	private PlayerNameScreen screen;
	
	SubmitNameAction(PlayerNameScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public final void run()
	{
		saveName((GameController) ((DialogActivity) screen.getContext()).state, screen);
		screen.updateStatus(null); // refresh the status
	}
	
	static void saveName(GameController state, PlayerNameScreen screen)
	{
		String name = screen.nameField.getText().toString();
		// An invalid name only shows a toast with the screen's large-label text, and nothing is
		// sent.
		if (!GameUtils.isValidName(name))
		{
			state.getScreenActivity().showToast(state.getText(3122));
			return;
		}
		
		// Save name in GameSender, and send the request.
		GameSender sender = state.sender;
		// Callers must not submit while a request is pending or after a player exists.
		MathUtil.checkTrue(!sender.hasPendingRequest());
		MathUtil.checkTrue(!sender.hasPlayer());
		MathUtil.checkTrue(GameUtils.isValidName(name));
		sender.playerName = name;
		
		PlayerRegistration request = new PlayerRegistration();
		request.name = name;
		sender.sendRequest(request);
		
		((DialogActivity) screen.getContext()).hideKeyboard();
		
		// Refresh the status while the request is pending.
		screen.updateStatus(null);
	}
}
