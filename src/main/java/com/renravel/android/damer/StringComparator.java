/*
 * Comparator over strings that delegates to compareNullable, so nulls sort first and case only
 * breaks ties.
 */
package com.renravel.android.damer;

import java.util.Comparator;

final class StringComparator implements Comparator {

	@Override
	public final int compare(Object str1, Object str2) {
		return GameUtils.compareNullable((String) str1, (String) str2);
	}
}
