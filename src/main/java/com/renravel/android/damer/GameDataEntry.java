package com.renravel.android.damer;

/**
 * One line of the game data: a variant, a language code and a URL.
 */
public final class GameDataEntry
{
	public final GameType variant;
	public final String languageCode;
	public final String url;

	GameDataEntry(GameType variant, String languageCode, String url)
	{
		this.variant = variant;
		this.languageCode = languageCode;
		this.url = url;
	}
}
