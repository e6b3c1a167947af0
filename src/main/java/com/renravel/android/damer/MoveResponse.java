package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard page answering a MoveRequest: count is the number of ranked players in the
 * table, selectedPosition the player's 0-based rank (-1 = not ranked), entries the RankEntry rows.
 * When selectedPosition is at or past the number of rows, the last row is the player's own.
 */
final class MoveResponse extends Message {
	int count;
	int selectedPosition;
	final List entries = new ArrayList();
}
