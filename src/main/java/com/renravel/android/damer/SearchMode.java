/*
 * Three int constants for left, centre and right; listValues returns a copy so callers cannot
 * change the shared array.
 */
package com.renravel.android.damer;

final class SearchMode {

	// constants

	public static final int LEFT = 1;

	public static final int CENTER = 2;

	public static final int RIGHT = 3;

	private static final int[] VALUES = new int[] { 1, 2, 3 };

	public static int[] listValues() {
		return VALUES.clone();
	}

	protected SearchMode() {
	}
}
