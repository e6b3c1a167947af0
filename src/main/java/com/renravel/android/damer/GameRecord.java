package com.renravel.android.damer;

/**
 * Completed offline game. Does not contain partially played games.
 */
public final class GameRecord {

	public final GameType variant;

	public final GameMode firstPlayer;

	public final Difficulty board;

	public final GameOutcome outcome;

	public final long timestamp;

	public final byte[] moves;

	/**
	 * Every argument is required. An UNCOMPLETED result is rejected to keep partial games out. The
	 * moves array is stored as given.
	 */
	public GameRecord(GameType variant, GameMode firstPlayer, Difficulty difficulty, GameOutcome outcome, long timestamp,
			byte[] moves) {
		MathUtil.checkNotNull(variant);
		MathUtil.checkNotNull(firstPlayer);
		MathUtil.checkNotNull(difficulty);
		MathUtil.checkNotNull(outcome);
		MathUtil.checkTrue(outcome.result != Result.UNCOMPLETED);
		MathUtil.checkNotNull(moves);
		this.variant = variant;
		this.firstPlayer = firstPlayer;
		this.board = difficulty;
		this.outcome = outcome;
		this.timestamp = timestamp;
		this.moves = moves;
	}

	/**
	 * A draw returns false, just like a loss for the first player.
	 */
	public final boolean isWonByFirstPlayer() {
		final Result result = outcome.result;
		return result == Result.WHITE_WINS && firstPlayer == GameMode.PLAYER_WHITE
				|| result == Result.BLACK_WINS && firstPlayer == GameMode.PLAYER_BLACK;
	}
}
