package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;

/**
 * The game data (entry 80 of the main container): one entry per line, tab-separated variant name,
 * language code and URL. Lines that do not parse are skipped.
 */
public final class GameData
{
	public final List<GameDataEntry> entries = new ArrayList<GameDataEntry>();

	public GameData(String text)
	{
		for (String line : MathUtil.splitLines(text.trim(), '\n'))
		{
			String[] fields = MathUtil.split(line.trim(), '\t');
			try
			{
				if (fields.length == 3)
					entries.add(new GameDataEntry(GameType.valueOf(fields[0]), fields[1], fields[2]));
			}
			catch (IllegalArgumentException e)
			{
				// not a variant name: skipped
			}
		}
	}
}
