/*
 * Immutable record of a finished offline game: variant, the player's colour, difficulty, outcome,
 * timestamp and encoded move bytes, in the form Drawables.writeGame stores and readGame restores.
 * The constructor rejects null fields and an UNCOMPLETED result.
 */
package com.renravel.android.damer;

/**
 * Completed offline game. Does not contain partially played games.
 */
public final class GameRecord {

	public final GameType variant;

	public final GameMode playerColor;

	public final Difficulty difficulty;

	public final GameOutcome outcome;

	public final long timestamp;

	/**
	 * Kept by reference as given, so later changes to the caller's array show here.
	 */
	public final byte[] moves;

	public GameRecord(GameType variant, GameMode playerColor, Difficulty difficulty, GameOutcome outcome, long timestamp,
			byte[] moves) {
		MathUtil.checkNotNull(variant);
		MathUtil.checkNotNull(playerColor);
		MathUtil.checkNotNull(difficulty);
		MathUtil.checkNotNull(outcome);
		MathUtil.checkTrue(outcome.result != Result.UNCOMPLETED);
		MathUtil.checkNotNull(moves);
		this.variant = variant;
		this.playerColor = playerColor;
		this.difficulty = difficulty;
		this.outcome = outcome;
		this.timestamp = timestamp;
		this.moves = moves;
	}

	/**
	 * A draw returns false, just like a loss for the player.
	 */
	public final boolean isWonByPlayer() {
		final Result result = outcome.result;
		return result == Result.WHITE_WINS && playerColor == GameMode.PLAYER_WHITE
				|| result == Result.BLACK_WINS && playerColor == GameMode.PLAYER_BLACK;
	}
}
