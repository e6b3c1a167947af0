package com.renravel.android.damer;

/**
 * Marker for the data a screen is opened with.
 */
public interface ScreenData
{
}
