package com.renravel.android.damer;

/** Kind of ad an ad config shows. */
public enum Theme {
	BANNER,
	FULL_SCREEN
}
