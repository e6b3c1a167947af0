package com.renravel.android.damer;

/**
 * Waiting for input, playing out a move, or searching for the computer's move.
 */
public enum TurnState
{
	MAN, MOVE_ANIMATION, COMPUTER
}
