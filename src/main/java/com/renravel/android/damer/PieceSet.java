/*
 * Mutable tally of white and black piece counts, with a colour flag and a bit field whose lowest
 * bit is what hasKing reads. equals and hashCode use all four fields.
 */
package com.renravel.android.damer;

public final class PieceSet
{
	public PieceSet()
	{

	}

	/**
	 * Builds a one-piece set of the given colour: true gives whiteCount 1, false gives blackCount
	 * 1.
	 */
	public PieceSet(boolean side)
	{
		this.white = side;
		whiteCount = side ? 1 : 0;
		blackCount = side ? 0 : 1;
	}

	public boolean white;

	public int whiteCount;

	public int blackCount;

	public int flags;

	public final int count()
	{
		return whiteCount + blackCount;
	}

	public final boolean isEmpty()
	{
		// Empty requires both counts at zero and no flag bits, so a set with flags but no pieces
		// is not empty.
		return flags == 0 && count() == 0;
	}

	public final boolean hasKing()
	{
		return (flags & 1) != 0;
	}

	public final void clear()
	{
		// white is left unchanged, so two cleared sets of opposite colour still compare unequal.
		whiteCount = blackCount = flags = 0;
	}

	@Override
	public final boolean equals(Object other)
	{
		boolean result;

		if (other instanceof PieceSet)
		{
			final PieceSet set = (PieceSet)other;

			result = set.white == this.white &&
					set.whiteCount == this.whiteCount &&
					set.blackCount == this.blackCount &&
					set.flags == this.flags;
		}
		else
		{
			result = false;
		}

		return result;
	}

	@Override
	public final int hashCode()
	{
		// white is encoded as 0 or 1 so the boolean enters the int hash consistently with equals.
		return MathUtil.hashInts(new int[]{
				this.white ? 0 : 1, this.whiteCount, this.blackCount, this.flags });
	}
}
