package com.renravel.android.damer;

/**
 * Immutable draw rule holding one repetition limit.
 */
public final class PositionRepetitionRule extends DrawRule
{
	public PositionRepetitionRule(int limit)
	{
		this.limit = 3;
	}

	public final int limit;
}
