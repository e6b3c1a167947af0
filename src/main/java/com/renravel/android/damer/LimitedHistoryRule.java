/*
 * Draw rule carrying a single integer limit fixed at construction.
 */
package com.renravel.android.damer;

public final class LimitedHistoryRule extends DrawRule
{
	public LimitedHistoryRule(int limit)
	{
		this.limit = limit;
	}

	public final int limit;
}
