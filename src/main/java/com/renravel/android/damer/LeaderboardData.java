package com.renravel.android.damer;

import java.util.Map;

/** Screen data of the leaderboard: the player's RatingStats per Difficulty. */
final class LeaderboardData implements ScreenData {
	final Map ratings;

	LeaderboardData(Map ratings) {
		MathUtil.checkNotNull(ratings);
		this.ratings = ratings;
	}
}
