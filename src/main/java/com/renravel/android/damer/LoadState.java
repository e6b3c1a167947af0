/*
 * Integer leaderboard load states: idle, waiting on another pending request, or requesting.
 */
package com.renravel.android.damer;

final class LoadState
{
    public static final int IDLE = 1;
    public static final int WAITING = 2;
    public static final int REQUESTING = 3;
    private static final int[] STATES = { IDLE, WAITING, REQUESTING};

    protected LoadState()
    {
    }
}
