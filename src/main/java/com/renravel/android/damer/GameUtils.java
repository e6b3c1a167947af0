/*
 * Static helpers: null-tolerant string ordering used by the comparators, an ordered map builder,
 * time and key-value formatting, index stepping, a byte mask and the difficulty-to-rating lookup.
 * RATINGS is built once with mapOf, and ratingValue reads it through toDifficultyLevel.
 */
package com.renravel.android.damer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameUtils {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public static final Comparator STRING_COMPARATOR = new StringComparator();

	static {
		new NumericAwareComparator();
	}

	private static final Map RATINGS = mapOf(DifficultyLevel.class, Integer.class, DifficultyLevel.NOVICE, 1000,
			DifficultyLevel.VERY_EASY, 1300, DifficultyLevel.EASY, 1500,
			DifficultyLevel.NORMAL, 1700, DifficultyLevel.HARD, 1900,
			DifficultyLevel.VERY_HARD, 2100, DifficultyLevel.PROFESSIONAL, 2300);

	/**
	 * Compares two strings
	 */
	public static int compareNullable(String str1, String str2) {
		int result;
		// Null sorts before any string; non-null strings compare ignoring case first, and only
		// ties fall back to case-sensitive order, so "Apple" comes before "apple".
		if (str1 == null && str2 == null) {
			result = 0;
		} else if (str1 == null) {
			result = -1;
		} else if (str2 == null) {
			result = +1;
		} else {
			result = str1.compareToIgnoreCase(str2);
			if (result == 0) {
				// equal ignoring case
				result = str1.compareTo(str2);
			}
		}
		return result;
	}

	public static void sortByName(List list) {
		Collections.sort(list, new NamedItemComparator());
	}

	public static Map mapOf(Class keyType, Class valueType, Object... keysValues) {
		MathUtil.checkTrue(keysValues.length % 2 == 0);
		// LinkedHashMap keeps the pairs in argument order; each key and value is type-checked, and
		// the value put returns must be null, which a repeated key would break.
		Map map = new LinkedHashMap(keysValues.length / 2 + 1);
		for (int index = 0; index < keysValues.length; index = index + 2) {
			Object key = keysValues[index];
			Object value = keysValues[index + 1];
			MathUtil.checkTrue(keyType.isInstance(key));
			MathUtil.checkTrue(valueType.isInstance(value));
			MathUtil.checkNull(map.put(key, value));
		}
		return map;
	}

	public static String describe(boolean includeNO_VALUE, String... keysValues) {
		MathUtil.checkTrue(true);
		StringBuilder result = new StringBuilder();
		for (int index = 0; index < keysValues.length; index = index + 2) {
			if (result.length() > 0) {
				result.append(", ");
			}
			String value = keysValues[index + 1];
			// A null value prints as NULL; e.g. ("a", "1", "b", null) gives "a = 1, b = NULL".
			result.append(keysValues[index]).append(" = ").append((value == null) ? "NULL" : value);
		}
		return result.toString();
	}

	public static boolean isValidName(String name) {
		// Names must be 4 to 14 characters long and pass MathUtil's character check.
		return name != null
				&& name.length() >= 4
				&& name.length() <= 14
				&& MathUtil.hasOnlyAllowedChars(name, true, true, true, false);
	}

	public static String formatTime(int millis) {
		// Hours appear only when non-zero and are not padded; e.g. 3725000 ms gives "1:02:05" and
		// 65000 ms gives "01:05".
		int secs = millis / 1000;
		int seconds = secs % 60;
		int minutes = (secs / 60) % 60;
		int hours = secs / 3600;
		StringBuilder result = new StringBuilder();
		if (hours > 0) {
			result.append(hours).append(':');
		}
		if (minutes <= 9) result.append('0');
		result.append(minutes).append(':');
		if (seconds <= 9) result.append('0');
		result.append(seconds);
		return result.toString();
	}

	public static int nextIndex(int index, List list, int yieldIfEqual) {
		// yieldIfEqual counts only from the last index and only when it is at least the size: with
		// size 3, index 2 and yieldIfEqual 5 the result is 6, while index 1 gives 2.
		if (index == list.size() - 1 && yieldIfEqual >= list.size()) {
			index = yieldIfEqual;
		}
		return index + 1;
	}

	public static int clampIndex(List list, int index) {
		// Only the upper bound is clamped; an empty list yields -1.
		if (index >= list.size()) {
			index = list.size() - 1;
		}
		return index;
	}

	// replaces given string without regex
	public static String replaceAll(String original, String from, String to) {
		int index = original.indexOf(from);
		if (index >= 0) {
			StringBuilder result = new StringBuilder();
			int position = 0;
			// Each match copies the text before it plus the replacement, then the search resumes
			// after the match, so inserted text is never rescanned; e.g. "a.b.c" with "." to "-"
			// gives "a-b-c".
			while (index >= 0) {
				result.append(original, position, index);
				result.append(to);
				position = index + from.length();
				index = original.indexOf(from, position);
			}
			if (position < original.length()) {
				result.append(original, position, original.length());
			}
			original = result.toString();
		}
		return original;
	}

	public static void xorBytes(byte[] bytes) {
		for (int index = 0; index < bytes.length; index++) {
			// XOR with a fixed mask, so applying it twice restores the original bytes.
			bytes[index] ^= 0x41;
		}
	}

	public static DifficultyLevel toDifficultyLevel(Difficulty difficulty) {
		// Maps by ordinal, so DifficultyLevel must list its levels in the same order as
		// Difficulty.
		return (difficulty.compareTo(Difficulty.PROFESSIONAL) <= 0) ?
				DifficultyLevel.values()[difficulty.ordinal()] :
				DifficultyLevel.VERY_HARD;
	}

	public static int ratingValue(Difficulty difficulty) {
		DifficultyLevel level = toDifficultyLevel(difficulty);
		// The cast unboxes the mapped rating, so every level returned by toDifficultyLevel needs an entry.
		return (Integer)RATINGS.get(level);
	}
}
