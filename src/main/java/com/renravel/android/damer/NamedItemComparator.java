/*
 * Orders NamedValue items by their toString label through compareNullable, so null labels come
 * first and case only breaks ties; items of other types fail the cast.
 */
package com.renravel.android.damer;

import java.util.Comparator;

final class NamedItemComparator implements Comparator {

	@Override
	public final int compare(Object item1, Object item2) {
		NamedValue object1 = (NamedValue) item1;
		NamedValue object2 = (NamedValue) item2;
		return GameUtils.compareNullable(object1.toString(), object2.toString());
	}
}
