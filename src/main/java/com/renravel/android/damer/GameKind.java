package com.renravel.android.damer;

/**
 * The kind of game on the board: none, against the computer, two players, or a stored game.
 */
public enum GameKind
{
	NONE, RATING, TWO_PLAYERS, COMPLETED_GAME
}
