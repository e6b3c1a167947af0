package com.renravel.android.damer;

/**
 *
 * Pair of ints
 */
public final class IntPair {

	/**
	 * Immutable width and height pair.
	 */
	public final int width;

	public final int height;

	public IntPair(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}
}
