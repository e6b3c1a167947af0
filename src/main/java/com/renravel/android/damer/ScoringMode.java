/*
 * Two scoring choices: one point or two points.
 */
package com.renravel.android.damer;

public enum ScoringMode
{
    ONE_POINT,
    TWO_POINTS
}
