/*
 * Immutable four-sided insets with a shared ZERO instance, helpers summing opposite sides, and add
 * for combining two margins side by side.
 */
package com.renravel.android.damer;

/**
 *
 * Holds layout margins
 */
public final class Margins {

	// constants

	public static final Margins ZERO = new Margins(0);

	// fields

	public final int top;

	public final int left;

	public final int bottom;

	public final int right;

	// constructor

	// helper that make sense only for the ZERO margins
	private Margins(int zero) {
		// The argument is ignored; every side is set to zero.
		this(0, 0, 0, 0);
	}

	/**
	 * Arguments run top, right, bottom, left, clockwise from the top, unlike the field order.
	 */
	public Margins(int top, int right, int bottom, int left) {
		super();
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	// methods

	public final int horizontalInset() {
		return left + right;
	}

	public final int verticalInset() {
		return top + bottom;
	}

	public static Margins add(Margins margins1, Margins margins2) {
		return new Margins(
				margins1.top + margins2.top,
				margins1.right + margins2.right,
				margins1.bottom + margins2.bottom,
				margins1.left + margins2.left);
	}
}
