package com.renravel.android.damer;

/**
 * Int constants 1 to 5 used in place of an enum: the square notation types.
 */
final class Category
{
	public static final int ONE = 1;

	public static final int TWO = 2;

	public static final int THREE = 3;

	public static final int FOUR = 4;

	public static final int FIVE = 5;

	public static final int ALGEBRAIC = ONE;

	public static final int ALGEBRAIC_ROTATED = TWO;

	public static final int NUMERIC_TOP_LEFT = THREE;

	public static final int NUMERIC_BOTTOM_LEFT = FOUR;

	public static final int NUMERIC_BOTTOM_RIGHT = FIVE;

	static int[] getValues()
	{
		return new int[] { ONE, TWO, THREE, FOUR, FIVE };
	}
}
