/*
 * Row click handler for the statistics list. It saves the list view and the grouped records as the
 * statistics screen's arguments, then loads the clicked game record.
 */
package com.renravel.android.damer;

import android.view.View;
import android.widget.AdapterView;

final class StatisticsItemClickListener implements AdapterView.OnItemClickListener
{
	private StatisticsScreen screen;
	
	StatisticsItemClickListener(StatisticsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id)
	{
		GameController state = (GameController) ((DialogActivity) screen.getContext()).state;
		
		// Save the list state.
		state.setScreen(Screen.STATISTICS, new ListMapHolder(screen.listView, screen.statistics.valueMap));
		state.loadGame((GameRecord) screen.adapter.getItem(position));
	}
}
