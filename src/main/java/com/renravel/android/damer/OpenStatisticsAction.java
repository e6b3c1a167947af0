/*
 * Main menu action that loads the saved game history and groups the records by difficulty. It then
 * stores that map as the statistics screen's arguments and shows the screen. A null history leads
 * to the fatal error screen instead.
 */
package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class OpenStatisticsAction implements Runnable
{
	private MainMenuScreen screen;
	
	OpenStatisticsAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		GameController state = (GameController) ((DialogActivity) screen.getContext()).state;
		
		List<GameRecord> loadedGameRecords = state.loadGameHistory();
		// A null history from loadGameHistory is treated as fatal.
		if (loadedGameRecords == null)
		{
			state.showView(Screen.FATAL_ERROR);
			return;
		}

		// Group game records by level.
		Map<Difficulty, List<GameRecord>> grouped = new EnumMap<Difficulty, List<GameRecord>>(Difficulty.class);
		// Reverse the order of the loaded records before grouping.
		Collections.reverse(loadedGameRecords);
		// Each group keeps the reversed load order, and the EnumMap iterates its levels in
		// Difficulty order.
		for (GameRecord record : loadedGameRecords)
		{
			Difficulty key = record.difficulty;
			List<GameRecord> matching = grouped.get(key);
			if (matching == null)
				grouped.put(key, matching = new ArrayList<GameRecord>());
			matching.add(record);
		}

		state.setScreen(Screen.STATISTICS, new ListMapHolder(null, grouped));
		state.showView(Screen.STATISTICS);
	}
}
