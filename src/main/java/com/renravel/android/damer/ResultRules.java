/*
 * isValidResult decides which end reasons and draw rules may accompany each Result, using four
 * fixed sets. isValidMoveNotation checks a move string of two or five characters.
 */
package com.renravel.android.damer;

import java.util.EnumSet;
import java.util.Set;

public final class ResultRules
{
	private static final Set drawRules = EnumSet.of(
			DrawRuleType.POSITION_REPETITION_3,
			DrawRuleType.KINGS_NO_CHANGES_PIECES_2_3_MOVES_5,
			DrawRuleType.KINGS_NO_CHANGES_PIECES_4_5_MOVES_30,
			DrawRuleType.KINGS_NO_CHANGES_PIECES_6_7_MOVES_60,
			DrawRuleType.NO_FORWARD_MOVES_16,
			DrawRuleType.KING_VS_3KINGS_MOVES_12,
			DrawRuleType.KING_VS_3KINGS_MOVES_15,
			DrawRuleType.KING_VS_KING_PIECES_1_2_MOVES_5,
			DrawRuleType.KING_VS_KING_PIECES_3_MOVES_16,
			DrawRuleType.DIAGONAL_KING_VS_3PIECES_MOVES_5,
			DrawRuleType.SINGLE_PIECE,
			DrawRuleType.KINGS_MOVES_ONLY_MOVES_15,
			DrawRuleType.KINGS_MOVES_ONLY_MOVES_25,
			DrawRuleType.LIMITED_HISTORY_MOVES_80);

	/**
	 * LIMITED_HISTORY_MOVES_80 is in both drawRules and lossRules, so it is accepted with a draw
	 * or with either side winning.
	 */
	private static final Set lossRules = EnumSet.of(
			DrawRuleType.LEAVE_HOME_MOVES_40,
			DrawRuleType.LIMITED_HISTORY_MOVES_80);

	private static final Set drawReasons = EnumSet.of(
			GameEndReason.DRAW_ACCEPTED);

	private static final Set resignReasons = EnumSet.of(
			GameEndReason.TIME_UP,
			GameEndReason.LOST_CONNECTION,
			GameEndReason.REJECT,
			GameEndReason.RESIGN);

	public static final GameType defaultGameType = GameType.RUSSIAN;

	/**
	 * Checks run in this order. A null result fails. No reason and no rule passes for any result.
	 * An UNCOMPLETED result with either, or a reason and rule given together, fails. Otherwise a
	 * draw looks in the draw sets and a win in the resign and loss sets. For example, BLACK_WINS
	 * with RESIGN passes and DRAW with RESIGN fails.
	 */
	public static boolean isValidResult(Result result, GameEndReason reason, DrawRuleType rule)
	{
		boolean valid;

		if (result == null)
		{
			valid = false;
		}
		else if (reason == null && rule == null)
		{
			valid = true;
		}
		else if (result == Result.UNCOMPLETED || (reason != null && rule != null))
		{
			valid = false;
		}
		else if (result == Result.DRAW)
		{
			valid = reason != null ? drawReasons.contains(reason) : drawRules.contains(rule);
		}
		else
		{
			valid = reason != null ? resignReasons.contains(reason) : lossRules.contains(rule);
		}

		return valid;
	}

	/**
	 * Accepts two characters that pass the first character-class check. It also accepts five
	 * characters: two such characters, an underscore, then two that pass the second class check.
	 * null fails.
	 */
	public static boolean isValidMoveNotation(String move)
	{
		boolean valid = false;

		if (move != null)
		{
			if (move.length() == 2)
			{
				valid = MathUtil.hasOnlyAllowedChars(move, true, false, false, false);
			}
			else if (move.length() == 5 &&
					MathUtil.hasOnlyAllowedChars(move.substring(0, 2), true, false, false, false) &&
					move.charAt(2) == '_' &&
					MathUtil.hasOnlyAllowedChars(move.substring(3), false, true, false, false))
			{
				valid = true;
			}
		}

		return valid;
	}
}
