/*
 * Draw rule storing a single integer limit from its constructor.
 */
package com.renravel.android.damer;

public final class PositionRepetitionRule extends DrawRule
{
	public PositionRepetitionRule(int limit)
	{
		this.limit = limit;
	}

	public final int limit;
}
