/*
 * Draw rule holding one final integer limit given to the constructor.
 */
package com.renravel.android.damer;

public final class NoForwardMovesRule extends DrawRule
{
	public NoForwardMovesRule(int limit)
	{
		this.limit = limit;
	}

	public final int limit;
}
