package com.renravel.android.damer;

/**
 *
 * Pair of ints
 */
public final class IntPair {

	/**
	 * Immutable column and row pair.
	 */
	public final int column;

	public final int row;

	public IntPair(int column, int row) {
		super();
		this.column = column;
		this.row = row;
	}
}
