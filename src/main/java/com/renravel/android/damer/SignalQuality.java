/*
 * Three signal quality levels, ordered from GOOD to BAD.
 */
package com.renravel.android.damer;

public enum SignalQuality {
	GOOD,
	MEDIUM,
	BAD
}
