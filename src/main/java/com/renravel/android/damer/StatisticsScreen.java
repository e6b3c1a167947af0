/*
 * Shows the game history grouped by level: a dropdown built from the map's levels and, below it, a
 * list of that level's records under a title row. Changing the dropdown runs SpinnerResetRunnable.
 * Clicking a row saves the list state through StatisticsItemClickListener before that game is
 * loaded, and the saved scroll position is restored here when the screen is rebuilt. goBack clears
 * the stored arguments and returns to the main menu.
 */
package com.renravel.android.damer;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class StatisticsScreen extends MenuScreen
{
	final MoveListAdapter adapter = new MoveListAdapter(this, this);
	private final DropdownSelector levelSelector;
	
	final ListMapHolder statistics;
	final ListView listView;
	
	@Override
	public final boolean goBack()
	{
		// Displays the Main Menu screen.
		GameController state = (GameController) ((DialogActivity) getContext()).state;
		// Drops the saved list state and grouped records.
		state.setScreen(Screen.STATISTICS, null);
		state.showView(Screen.MAIN_MENU);
		// Returning true keeps DialogActivity.onBackPressed from sending the task to the
		// background.
		return true;
	}
	
	StatisticsScreen(DialogActivity activity, ListMapHolder guidedArgs)
	{
		super(activity, EMPTY_ACTION);
		MathUtil.checkNotNull(guidedArgs);
		statistics = guidedArgs;
		
		GameController state = (GameController) ((DialogActivity) getContext()).state;
		addBackground();
    	setTitle(state.getText(3112));
		
    	addLabel(nextY() + 8, state.getText(2980));
		List<DropdownItem> selectionList = new ArrayList<DropdownItem>();
		// Only levels present as keys are offered; when the map comes from OpenStatisticsAction,
		// those are the levels that have records.
		for (Difficulty p : guidedArgs.valueMap.keySet())
			if (p != Difficulty.PROFESSIONAL)
				selectionList.add(new DropdownItem(p, LocalizedMessages.getLevelLabel(state.getTextTable(), p)));
		levelSelector = addSelector(nextY() + 8, selectionList);
		levelSelector.selectByValue(state.difficulty);
		// Falls back to the first offered level when the current difficulty has no entry. With
		// nothing offered, the selection stays null and the list stays empty.
		if (levelSelector.selectedItem == null && !selectionList.isEmpty())
			levelSelector.setSelectedItem(selectionList.get(0));
		
		final int listY = nextY() + 16;
		// The list fills down to 32 above y 800; for example, listY 300 gives a height of 468.
		listView = addList(listY, 800 - listY - 32, adapter, false);
		listView.setOnItemClickListener(new StatisticsItemClickListener(this));
		
		levelSelector.onSelectionChanged = new SpinnerResetRunnable(this);
		
		// Populate list with stored statistics for selected level. Try to preserve the scroll position.
		refreshList();
		// guidedArgs.listPosition holds the saved scroll position.
		ListPosition listState = guidedArgs.listPosition;
		MathUtil.checkNotNull(listView);
		// The saved position is applied only if it falls inside the refreshed list, title row
		// included.
		if (listState.firstVisible >= 0 && listState.firstVisible < listView.getAdapter().getCount())
			// Make sure that there is a corresponding item on the filtered list.
			listView.setSelectionFromTop(listState.firstVisible, listState.topOffset);
	}
	
	final void refreshList()
	{
		List<GameRecord> records = getSelectedList();
		adapter.items.clear();
		// Title row, then the list.
		if (records != null)
		{
			// The null entry is the title row, so record i sits at index i + 1.
			adapter.items.add(null);
			adapter.items.addAll(records);
		}
		adapter.notifyDataSetChanged();
	}
	final List<GameRecord> getSelectedList()
	{
		// Find entry that matches the selection.
		if (levelSelector.selectedItem == null)
			return null;
		Difficulty level = (Difficulty) levelSelector.selectedItem.value;
		return statistics.valueMap.get(level);
	}
}
