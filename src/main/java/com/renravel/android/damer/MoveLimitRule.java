/*
 * Draw rule whose only state is an integer limit set once.
 */
package com.renravel.android.damer;

public final class MoveLimitRule extends DrawRule
{
	public MoveLimitRule(int limit)
	{
		this.limit = limit;
	}

	public final int limit;
}
