package com.renravel.android.damer;

/** Facts a crash report's INFO part holds. */
public enum InfoField {
	APP_VERSION,
	ANDROID_VERSION,
	DEVICE
}
