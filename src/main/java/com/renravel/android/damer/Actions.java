package com.renravel.android.damer;

/**
 * Int constants for GameController.runComputerTurn: RESET settles nothing and starts nothing,
 * MOVE follows a move, RESIGN resumes (no game-over check, the computer starts on its turn).
 */
public final class Actions
{
	public static final int RESET = 1;

	public static final int MOVE = 2;

	public static final int RESIGN = 3;

	private Actions()
	{ }
}
