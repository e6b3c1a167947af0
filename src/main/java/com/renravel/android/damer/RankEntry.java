package com.renravel.android.damer;

/** One leaderboard row; a rating of -1 means none. */
final class RankEntry {
	final String player;
	final int rating;

	RankEntry(String player, int rating) {
		this.player = player;
		this.rating = rating;
	}
}
