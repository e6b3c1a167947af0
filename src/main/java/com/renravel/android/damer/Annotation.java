/*
 * Enumerates move annotation marks; toString returns each constant's symbol, so VERY_STRONG prints
 * as "!!".
 */
package com.renravel.android.damer;

public enum Annotation
{
	STAR("*"),

	STRONG("!"),

	VERY_STRONG("!!"),

	WEAK("?"),

	VERY_WEAK("??");

	Annotation(String symbol)
	{
		this.symbol = symbol;
	}

	private final String symbol;

	@Override
	public final String toString()
	{
		return symbol;
	}
}
