/*
 * Three constants naming kinds of popup, carrying no data or behaviour.
 */
package com.renravel.android.damer;

public enum PopupType {
	STANDARD, RATE, BRASAREN_ONLINE_ADS
}
