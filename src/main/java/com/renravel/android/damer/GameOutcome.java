/*
 * Immutable pairing of a Result with an optional end reason or draw rule. All three public
 * constructors delegate to the private one, which asserts ResultRules.isValidResult. So at most
 * one of reason and rule is non-null, and an UNCOMPLETED outcome carries neither.
 */
package com.renravel.android.damer;

public final class GameOutcome
{
	public final Result result;

	public final DrawRuleType rule;

	public final GameEndReason reason;

	public GameOutcome(Result result)
	{
		this(result, null, null);
	}

	public GameOutcome(Result result, GameEndReason reason)
	{
		this(result, reason, null);
	}

	public GameOutcome(Result result, DrawRuleType rule)
	{
		this(result, null, rule);
	}

	private GameOutcome(Result result, GameEndReason reason, DrawRuleType rule)
	{
		MathUtil.checkTrue(ResultRules.isValidResult(result, reason, rule));

		this.result = result;
		this.reason = reason;
		this.rule = rule;
	}

	public final boolean isIncomplete()
	{
		return result == Result.UNCOMPLETED;
	}

	@Override
	public final boolean equals(Object other)
	{
		// The fields are enum values compared by identity; hashCode hashes the same three fields,
		// so equal outcomes always hash alike.
		boolean result = false;

		if (other instanceof GameOutcome)
		{
			final GameOutcome outcome = (GameOutcome)other;

			if (outcome.result == this.result &&
				outcome.reason == this.reason &&
				outcome.rule == this.rule)
			{
				result = true;
			}
		}

		return result;
	}

	@Override
	public final int hashCode()
	{
		return MathUtil.hashObjects(new Object[]{ result, reason, rule });
	}

	public static final GameOutcome INCOMPLETE = new GameOutcome(Result.UNCOMPLETED);
}
