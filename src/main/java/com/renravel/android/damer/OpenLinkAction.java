/*
 * Link icon action on the game mode screen; it opens the stored URL through the activity, which
 * ignores URLs no app can handle.
 */
package com.renravel.android.damer;

final class OpenLinkAction implements Runnable
{
	private GameModeScreen screen;
	private String url;
	
	OpenLinkAction(GameModeScreen screen, String url)
	{
		this.screen = screen;
		this.url = url;
	}

	@Override
	public final void run()
	{
		((DialogActivity) screen.getContext()).openUrl(url);
	}
}
