package com.renravel.android.damer;

/**
 *
 * Date and time format patterns
 */
public enum DateFormatType {

	/**
	 * Specified not to show the hour
	 */
	TIME_WITH_MSEC_NO_HOURS("mm:ss.SSS", false),

	/**
	 * A basic time format
	 */
	TIME("HH:mm:ss", false),

	/**
	 * Year first, dot separated
	 */
	DATE_REVERSED("yyyy.MM.dd", false),

	/**
	 * Year first, dash separated, in UTC
	 */
	DATE_REVERSED_DASH_UTC("yyyy-MM-dd", true),

	/**
	 * Date and time without the seconds
	 */
	DATE_TIME_NO_SECS("dd.MM.yyyy HH:mm", false),

	/**
	 * Date and time with seconds, in UTC
	 */
	DATE_TIME_UTC("dd.MM.yyyy HH:mm:ss", true);

	public static String patternOf(DateFormatType type) {
		return type.pattern;
	}

	/**
	 * True only for the two UTC formats.
	 */
	public static boolean isUtc(DateFormatType type) {
		return type.utc;
	}

	private String pattern;

	/**
	 * True when the time is meant to be shown in UTC rather than local time.
	 */
	private boolean utc;

	private DateFormatType(String pattern, boolean utc) {
		this.pattern = pattern;
		this.utc = utc;
	}
}
