/*
 * Screen data for the statistics screen: completed games grouped by Difficulty, plus a
 * ListPosition taken from the given ListView at construction. valueMap must be non-null.
 */
package com.renravel.android.damer;

import android.widget.ListView;

import java.util.List;
import java.util.Map;

public final class ListMapHolder implements ScreenData {

	public final ListPosition listPosition;
	public final Map<Difficulty, List<GameRecord>> valueMap;

	public ListMapHolder(ListView listView, Map<Difficulty, List<GameRecord>> valueMap) {
		MathUtil.checkNotNull(valueMap);
		this.listPosition = new ListPosition(listView);
		this.valueMap = valueMap;
	}
}
