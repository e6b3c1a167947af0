package com.renravel.android.damer;

/**
 * The leaderboard request: the table of gameType and difficulty, asked for by the player with
 * that player's figures in it (rating -1 = none).
 */
final class MoveRequest extends Message {
	String playerName;
	int playerId;
	GameType gameType;
	Difficulty difficulty;
	int games, wins, draws, rating;
}
