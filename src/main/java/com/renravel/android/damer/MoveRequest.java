package com.renravel.android.damer;

/**
 * The leaderboard request: the table of gameType and difficulty, asked for by the player with
 * that player's figures in it: x1 = games, y1 = wins, x2 = draws, y2 = rating (-1 = none).
 */
final class MoveRequest extends Message {
	String playerName;
	int playerId;
	GameType gameType;
	Difficulty difficulty;
	int x1, y1, x2, y2;
}
