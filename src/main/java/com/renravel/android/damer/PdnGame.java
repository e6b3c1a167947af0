/*
 * Holds one PDN game as tag strings plus move text, and checks these two against each other.
 * validate resolves the GameType tag and replays the FEN and moves through a GameBuilder. It then
 * follows the first-child line to its end and compares that node's result, rendered by
 * formatResult, with the Result tag, or writes it there. isValid caches the outcome of one
 * validation pass. parseResult and formatResult translate between result texts and GameResult
 * values, swapping the winner for variants that GameStates does not treat as standard.
 */
package com.renravel.android.damer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class PdnGame
{
	/**
	 * Maps tag names to values; this code reads the FEN, GameType and Result keys.
	 */
	public final Map tags = new HashMap();

	public String moveText = "*";

	/**
	 * Cached validity, where null means not computed yet. Only validate with writeResultTags
	 * resets it to null, so edits made directly to tags or moveText keep the cached answer.
	 */
	private Boolean valid;

	public final boolean isValid()
	{
		if (valid == null)
		{
			try
			{
				// Set to false first, so a PdnException leaves the cache at false.
				valid = Boolean.FALSE;
				GameValidator.validate(this, false);
				valid = Boolean.TRUE;
			}
			catch (PdnException ignored) { }
		}

		return valid;
	}

	final void validate(GameBuilder builder, boolean writeResultTags) throws PdnException
	{
		GameType gameType = getGameType();
		if (gameType == null)
		{
			throw new PdnException(PdnErrorCode.INVALID_PDN_TAG, "GameType");
		}

		String fen = (String)tags.get("FEN");
		try
		{
			builder.apply(gameType, fen, this.moveText);
		}
		catch (PdnException ex)
		{
			// History errors keep their own code. Any other replay failure is reported against the
			// FEN tag, which may be absent and then passed on as null.
			if (ex.code == PdnErrorCode.INVALID_HISTORY)
			{
				throw ex;
			}
			throw new PdnException(PdnErrorCode.INVALID_PDN_TAG, "FEN");
		}

		// Follow the main line down to its last node
		GameNode node = builder.root;
		while (!node.children.isEmpty())
		{
			node = (GameNode)node.children.get(0);
		}

		String actualResult = formatResult(node.result, gameType, builder.scoringMode);

		// With writeResultTags the computed text replaces the Result tag. Otherwise a missing or
		// differing tag fails: "1-0" fails when the last node is a draw scored ONE_POINT, which
		// renders as "1/2-1/2".
		if (writeResultTags)
		{
			tags.put("Result", actualResult);
			// Writing the tag changes the game, so the cache is cleared and the next isValid
			// recomputes.
			valid = null;
		}
		else if (!actualResult.equals(tags.get("Result")))
		{
			throw new PdnException(PdnErrorCode.INVALID_PDN_TAG, "Result");
		}
	}

	/**
	 * Lookup order: the exact code string ("25,W,8,8,A0,0" gives RUSSIAN), then the integer ("25"
	 * gives RUSSIAN), then, only if parsing fails, the lower-cased name, then LocalizedMessages. A
	 * number absent from gameTypesByInt, such as "99", yields null without trying the name
	 * lookups.
	 */
	private GameType getGameType()
	{
		GameType gameType;
		String str = (String)tags.get("GameType");

		if (str == null)
		{
			gameType = null;
		}
		else
		{
			gameType = (GameType)gameTypesByCode.get(str);

			if (gameType == null)
			{
				try
				{
					int i = MathUtil.parseInt(str);
					gameType = (GameType)gameTypesByInt.get(i);
				}
				catch (GameException ex)
				{
					gameType = (GameType)gameTypesByName.get(str.toLowerCase(Locale.ENGLISH));

					if (gameType == null)
					{
						gameType = LocalizedMessages.findVariantByCode(str);
					}
				}
			}
		}

		return gameType;
	}

	/**
	 * Reverse lookup that prefers the numeric code, so RUSSIAN writes "25". A type without one,
	 * such as GIVEAWAY, falls through to the name map and then to LocalizedMessages. A null code
	 * fails checkNotNull before the tag is written.
	 */
	public final void setGameType(GameType gameType)
	{
		String str = null;

		for (Iterator iter = gameTypesByInt.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iter.next();
			if (entry.getValue() == gameType)
			{
				str = ((Integer)entry.getKey()).toString();
				break;
			}
		}

		if (str == null)
		{
			for (Iterator iter = gameTypesByName.entrySet().iterator(); iter.hasNext(); )
			{
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry.getValue() == gameType)
				{
					str = (String)entry.getKey();
					break;
				}
			}
		}

		if (str == null)
		{
			str = LocalizedMessages.getVariantCode(gameType);
		}

		MathUtil.checkNotNull(str);
		tags.put("GameType", str);
	}

	/**
	 * Returns null for unknown text; "*" maps to UNCOMPLETED with no scoring mode.
	 */
	static GameResult parseResult(String resultString, GameType gameType)
	{
		MathUtil.checkNotNull(resultString);
		MathUtil.checkNotNull(gameType);

		GameResult result;

		if ("*".equals(resultString))
		{
			result = new GameResult(Result.UNCOMPLETED, null);
		}
		else
		{
			result = (GameResult)resultsByText.get(resultString);

			// For non-standard variants the stored winner is swapped, so "1-0" reads as
			// BLACK_WINS; draws are unchanged.
			if (result != null && !GameStates.isStandardVariant(gameType))
			{
				if (result.outcome == Result.WHITE_WINS)
				{
					result = new GameResult(Result.BLACK_WINS, result.points);
				}
				else if (result.outcome == Result.BLACK_WINS)
				{
					result = new GameResult(Result.WHITE_WINS, result.points);
				}
			}
		}

		return result;
	}

	/**
	 * Inverse of parseResult. The winner is swapped first for non-standard variants, so WHITE_WINS
	 * scored TWO_POINTS becomes "0-2" there, which parseResult swaps back. Each outcome has one
	 * text per ONE_POINT and TWO_POINTS, so the loop finds a match for those modes. UNCOMPLETED
	 * gives "*" whatever the mode.
	 */
	public static String formatResult(Result result, GameType gameType, ScoringMode scoringMode)
	{
		MathUtil.checkNotNull(result);
		MathUtil.checkNotNull(gameType);
		MathUtil.checkNotNull(scoringMode);

		String resultText;

		if (result == Result.UNCOMPLETED)
		{
			resultText = "*";
		}
		else
		{
			if (!GameStates.isStandardVariant(gameType))
			{
				if (result == Result.WHITE_WINS)
				{
					result = Result.BLACK_WINS;
				}
				else if (result == Result.BLACK_WINS)
				{
					result = Result.WHITE_WINS;
				}
			}

			for (Iterator iter = resultsByText.entrySet().iterator(); iter.hasNext(); )
			{
				Map.Entry entry = (Map.Entry) iter.next();
				GameResult rr = (GameResult)entry.getValue();
				if (rr.outcome == result && rr.points == scoringMode)
				{
					resultText = (String)entry.getKey();
					return resultText;
				}
			}

			MathUtil.fail();
			resultText = null;
		}

		return resultText;
	}

	/**
	 * The values are distinct, so setGameType's search finds at most one key whatever the
	 * iteration order.
	 */
	private static final Map gameTypesByInt = GameUtils.mapOf(Integer.class, GameType.class,

		20, GameType.INTERNATIONAL,
		21, GameType.CHECKERS,
		22, GameType.ITALIAN,
		23, GameType.POOL,
		24, GameType.SPANISH,
		25, GameType.RUSSIAN,
		26, GameType.BRAZILIAN_GERMAN,
		27, GameType.CANADIAN,
		28, GameType.PORTUGUESE,
		29, GameType.CZECH,
		30, GameType.TURKISH,
		31, GameType.THAI

	);

	/**
	 * Whole tag strings are matched exactly; each key starts with the number that gameTypesByInt
	 * uses for the same type.
	 */
	private static final Map gameTypesByCode = GameUtils.mapOf(String.class, GameType.class,

			"20,W,10,10,N2,0", GameType.INTERNATIONAL,
			"21,B,8,8,N1,0", GameType.CHECKERS,
			"22,W,8,8,N2,1", GameType.ITALIAN,
			"23,B,8,8,N1,0", GameType.POOL,
			"24,W,8,8,N1,1", GameType.SPANISH,
			"25,W,8,8,A0,0", GameType.RUSSIAN,
			"27,W,12,12,N2,0", GameType.CANADIAN,
			"28,W,8,8,N1,1", GameType.PORTUGUESE,
			"29,W,8,8,A0,0", GameType.CZECH,
			"30,W,8,8,A0,0", GameType.TURKISH

	);

	private static final Map gameTypesByName = GameUtils.mapOf(String.class, GameType.class,

			"turkish", GameType.TURKISH

	);

	/**
	 * Six texts: a white win, a black win and a draw under each of the two scoring modes.
	 */
	private static final Map resultsByText = GameUtils.mapOf(String.class, GameResult.class,

			"1/2-1/2", new GameResult(Result.DRAW, ScoringMode.ONE_POINT),
			"1-0", new GameResult(Result.WHITE_WINS, ScoringMode.ONE_POINT),
			"0-1", new GameResult(Result.BLACK_WINS, ScoringMode.ONE_POINT),
			"1-1", new GameResult(Result.DRAW, ScoringMode.TWO_POINTS),
			"2-0", new GameResult(Result.WHITE_WINS, ScoringMode.TWO_POINTS),
			"0-2", new GameResult(Result.BLACK_WINS, ScoringMode.TWO_POINTS)

	);

	static
	{
		GameUtils.mapOf(ScoringMode.class, Integer.class,

			ScoringMode.ONE_POINT, 1,
			ScoringMode.TWO_POINTS, 2

		);
	}
}
