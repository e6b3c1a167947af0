/*
 * Integer codes passed to DialogActivity.setScreen to choose which of the header, status and
 * leaderboard are shown.
 */
package com.renravel.android.damer;

public final class ViewMode
{
	private ViewMode() { }

	public static final int FIRST_MODE = 1;
	public static final int SECOND_MODE = 2;
	public static final int THIRD_MODE = 3;

	private static final int[] VALUES = {
		FIRST_MODE,
		SECOND_MODE,
		THIRD_MODE
	};
}
