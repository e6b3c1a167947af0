/*
 * Pairs a fixed value with a changeable display label; toString returns the label, which
 * NamedItemComparator sorts by.
 */
package com.renravel.android.damer;

/**
 *
 * Label with fixed value
 */
public class NamedValue {

	public final Object value;

	public String label;

	public NamedValue(Object value, String label) {
		super();
		this.value = value;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
