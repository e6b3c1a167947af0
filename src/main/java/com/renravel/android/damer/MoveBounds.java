package com.renravel.android.damer;

/**
 * The smallest and largest search depth of a level.
 */
final class MoveBounds
{
	final int min;

	final int max;

	MoveBounds(int min, int max)
	{
		this.min = min;
		this.max = max;
	}
}
