package com.renravel.android.damer;

import java.util.Map;

/** Images the main container holds for every piece set, and the piece set of each skin. */
final class DefaultResources {

	/** Main-container id of each shared image, keyed by id: 2000 + the kind's ordinal. */
	static final Map kindsById = GameUtils.mapOf(Integer.class, ImageKind.class,
			2019, ImageKind.LAST_MOVE_HIGHLIGHTER, 2022, ImageKind.MOVE_HIGHLIGHTER, 2023, ImageKind.POINTER);

	/** First id of the skin's piece set; an unknown skin gets the wood set. */
	static int resolveSizeClass(String theme) {
		if (".blackwhite.".equals(theme))
			return 2100;
		if (".leather.".equals(theme))
			return 2300;
		if (".marble.".equals(theme))
			return 2400;
		if (".carton.".equals(theme))
			return 2600;
		return 2500;
	}
}
