/*
 * Compares strings as integers when both parse, so "9" comes before "10", and otherwise as text
 * through compareNullable.
 */
package com.renravel.android.damer;

import java.util.Comparator;

final class NumericAwareComparator implements Comparator {

	@Override
	public final int compare(Object str1, Object str2) {
		return compareNumeric((String) str1, (String) str2);
	}

	private static int compareNumeric(String str1, String str2) {
		int result;
		if (str1 == null || str2 == null) {
			result = GameUtils.compareNullable(str1, str2);
		} else {
			try {
				int number1 = Integer.parseInt(str1);
				int number2 = Integer.parseInt(str2);
				// The sign of the difference gives the order, e.g. 9 and 10 give -1.
				result = number1 - number2;
			} catch (NumberFormatException e) {
				// not both numeric, compare as text
				result = GameUtils.compareNullable(str1, str2);
			}
		}
		return result;
	}
}
