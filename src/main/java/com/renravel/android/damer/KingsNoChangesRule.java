package com.renravel.android.damer;

/**
 * Draw after count moves with from to to pieces on the board.
 */
public final class KingsNoChangesRule extends DrawRule
{
	public final int from, to, count;

	public KingsNoChangesRule(int from, int to, int count)
	{
		this.from = from;
		this.to = to;
		this.count = count;
	}
}
