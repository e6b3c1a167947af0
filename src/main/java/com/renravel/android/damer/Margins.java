package com.renravel.android.damer;

/**
 *
 * Holds layout margins
 */
public final class Margins {

	// constants

	public static final Margins ZERO = new Margins(0);

	// fields

	public final int left;

	public final int right;

	public final int top;

	public final int bottom;

	// constructor

	// helper that make sense only for the ZERO margins
	private Margins(int zero) {
		this(0, 0, 0, 0);
	}

	public Margins(int left, int bottom, int top, int right) {
		super();
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	// methods

	public final int horizontalInset() {
		return right + bottom;
	}

	public final int verticalInset() {
		return left + top;
	}

	/**
	 * Adds each side separately and returns a new instance; neither argument changes.
	 */
	public static Margins add(Margins margins1, Margins margins2) {
		return new Margins(
				margins1.left + margins2.left,
				margins1.bottom + margins2.bottom,
				margins1.top + margins2.top,
				margins1.right + margins2.right);
	}
}
