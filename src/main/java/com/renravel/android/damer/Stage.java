/*
 * Package-private holder of the integer constants 1 to 3, with a protected constructor.
 */
package com.renravel.android.damer;

final class Stage
{
	public static final int ONE = 1;

	public static final int TWO = 2;

	public static final int THREE = 3;

	private static final int[] VALUES =
	{
		1, 2, 3
	};

	protected Stage()
	{ }
}
