package com.renravel.android.damer;

import android.view.View;

// adapter to show rankings
final class RankAdapter extends ItemListAdapter
{
    int selectedPosition; // position of the current player's entry

    RankAdapter(MenuScreen screen)
    {
		super(screen);
    }

    // retrieve a view for the rank and player
    @Override
    protected final View getView(int i, View view)
    {
    		// player name and rank
    		int rank;
    		String name;
		
		TextBlockView l = (TextBlockView)view;
		if (l == null)
		{
			// A recycled view is reused. A new one is built only when none is passed in.
			l = new TextBlockView(parent, 8, 2, 26);
		}
		
		RankEntry rankEntry = (RankEntry)getItem(i);
		rank = GameUtils.nextIndex(i, items, selectedPosition);
		name = LocalizedMessages.appendIndex(rankEntry.player, rankEntry.rating);
		l.text = (rank + "    " + name);
		// Only the row at the clamped player position gets the highlight colour; every other row
		// gets -1.
		l.setTextColor(i == GameUtils.clampIndex(items, selectedPosition) ? -1288945 : -1);
		return l;
    }
}
