/*
 * Enumerates the draughts variants. PdnGame maps numeric and text GameType tag values onto these
 * constants, and SwitchMaps indexes a table by their ordinals.
 */
package com.renravel.android.damer;

public enum GameType
{
	TOWERS,

	RUSSIAN,

	GIVEAWAY,

	CHECKERS,

	LASKA,

	INTERNATIONAL,

	BRAZILIAN_GERMAN,

	SPANISH,

	ITALIAN,

	POOL,

	CANADIAN,

	CELLULAR80,

	DIAGONAL,

	CZECH,

	TURKISH,

	ARMENIAN,

	SRILANKIAN,

	THAI,

	CORNERS9,

	CORNERS12,

	STAVROPOL,

	LIKA,

	CRODA,

	TOWERS_GIVEAWAY,

	PORTUGUESE,

	MALAYSIAN,

	FILIPINO,

	CROWDED,

	SPARSE,

	GREEK,

	GOTHIC,

	JAMAICAN,

	ARGENTINIAN
}
