package com.renravel.android.damer;

/**
 * How a background image fills its bounds; MenuScreen.onDraw uses TILE.
 */
public enum BackgroundScale {
    FILL, FILL_PROPORTIONAL, TILE;
}
