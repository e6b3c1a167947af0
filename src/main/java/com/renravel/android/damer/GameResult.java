/*
 * Pairs a parsed outcome with its scoring mode; points may be null only when the outcome is
 * UNCOMPLETED.
 */
package com.renravel.android.damer;

class GameResult
{
	GameResult(Result outcome, ScoringMode points)
	{
		MathUtil.checkNotNull(outcome);

		if (outcome != Result.UNCOMPLETED)
		{
			MathUtil.checkNotNull(points);
		}

		this.outcome = outcome;
		this.points = points;
	}

	public final Result outcome;

	public final ScoringMode points;
}
