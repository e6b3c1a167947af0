/*
 * Builds int tables that give Category slots, every GameType constant and two Mode values a label
 * number; slots with no label stay zero. The static block fills the tables in order, and
 * squareKind and notationType then alias the Mode and Category tables. Each assignment sits in its
 * own try, so a NoSuchFieldError leaves only that slot at zero and the rest of the initializer
 * still runs.
 */
package com.renravel.android.damer;

// Lookup tables used by switch statements over Category, GameType and Mode
final class SwitchMaps
{
	/**
	 * Sized from Category.getValues(). The block writes slots 2, 3 and 4, so that array needs at
	 * least five entries; otherwise an ArrayIndexOutOfBoundsException, which the catches do not
	 * handle, aborts class initialization.
	 */
	static final int[] $SwitchMap$com$renravel$android$damer$Category = new int[Category.getValues().length];

	/**
	 * Indexed by GameType ordinal; ordinal() is read at run time, so the table stays correct if
	 * the enum constants are reordered.
	 */
	static final int[] $SwitchMap$com$renravel$android$damer$GameType;

	static final int[] $SwitchMap$com$renravel$android$damer$Mode;

	static
	{
		try
		{
			int value = Category.THREE;
			// Category slot 2 gets label 1, slot 3 gets label 2 and slot 4 gets label 3; slots 0
			// and 1 stay zero.
			$SwitchMap$com$renravel$android$damer$Category[2] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			int value = Category.FOUR;
			$SwitchMap$com$renravel$android$damer$Category[3] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			int value = Category.FIVE;
			$SwitchMap$com$renravel$android$damer$Category[4] = 3;
		}
		catch (NoSuchFieldError ignored) { }

		// The 33 GameType constants each receive a distinct label from 1 to 33, so no slot here
		// stays zero. For example, CORNERS9 at ordinal 18 gets 1, and TOWERS at ordinal 0 gets 3.
		// An enum constant not listed here would read zero.
		$SwitchMap$com$renravel$android$damer$GameType = new int[GameType.values().length];
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CORNERS9.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CORNERS12.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.TOWERS.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.LASKA.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.TOWERS_GIVEAWAY.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.STAVROPOL.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.LIKA.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CHECKERS.ordinal()] = 8;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.POOL.ordinal()] = 9;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.THAI.ordinal()] = 10;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CROWDED.ordinal()] = 11;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.SPARSE.ordinal()] = 12;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.JAMAICAN.ordinal()] = 13;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.ITALIAN.ordinal()] = 14;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.TURKISH.ordinal()] = 15;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.GREEK.ordinal()] = 16;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.GOTHIC.ordinal()] = 17;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CRODA.ordinal()] = 18;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.ARMENIAN.ordinal()] = 19;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.SPANISH.ordinal()] = 20;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CZECH.ordinal()] = 21;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.PORTUGUESE.ordinal()] = 22;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.MALAYSIAN.ordinal()] = 23;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.ARGENTINIAN.ordinal()] = 24;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.INTERNATIONAL.ordinal()] = 25;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.BRAZILIAN_GERMAN.ordinal()] = 26;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CANADIAN.ordinal()] = 27;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.SRILANKIAN.ordinal()] = 28;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.FILIPINO.ordinal()] = 29;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.GIVEAWAY.ordinal()] = 30;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.DIAGONAL.ordinal()] = 31;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.RUSSIAN.ordinal()] = 32;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			$SwitchMap$com$renravel$android$damer$GameType[GameType.CELLULAR80.ordinal()] = 33;
		}
		catch (NoSuchFieldError ignored) { }

		// Mode.getValues() returns three values, so the table has three slots: slot 0 (Mode.ONE)
		// gets 1, slot 1 (Mode.TWO) gets 2, and slot 2 stays zero.
		$SwitchMap$com$renravel$android$damer$Mode = new int[Mode.getValues().length];
		try
		{
			int value = Mode.ONE;
			$SwitchMap$com$renravel$android$damer$Mode[0] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try
		{
			int value = Mode.TWO;
			$SwitchMap$com$renravel$android$damer$Mode[1] = 2;
		}
		catch (NoSuchFieldError ignored) { }
	}

	/**
	 * Both names alias the same arrays rather than copies, so a write through one is seen through
	 * the other. This declaration must follow the static block, where the Mode table is first
	 * assigned.
	 */
	static final int[] squareKind = $SwitchMap$com$renravel$android$damer$Mode, notationType = $SwitchMap$com$renravel$android$damer$Category;
}
