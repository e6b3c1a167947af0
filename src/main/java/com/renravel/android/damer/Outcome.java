/*
 * Node result for the side to move; DRAW_LOSE: probed non-win.
 */
package com.renravel.android.damer;

enum Outcome
{
    WIN, DRAW, LOSE, DRAW_LOSE
}
