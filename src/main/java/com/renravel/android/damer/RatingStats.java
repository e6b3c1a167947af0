package com.renravel.android.damer;

/** The player's rating and results at one difficulty (Drawables.computeRatings). */
final class RatingStats {
	int rating, wins, draws, losses, games;
}
