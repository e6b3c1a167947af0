/*
 * Integer constants 1 to 3; getValues hands out a copy, so callers cannot alter the shared array.
 */
package com.renravel.android.damer;

public final class Mode
{
	public static final int ONE = 1;

	public static final int TWO = 2;

	public static final int THREE = 3;

	private static final int[] VALUES =
	{
		1, 2, 3
	};

	public static int[] getValues()
	{
		return VALUES.clone();
	}

	protected Mode()
	{ }
}
