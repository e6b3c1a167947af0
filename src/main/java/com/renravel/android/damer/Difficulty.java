/*
 * Seven difficulty levels whose ordinal positions GameUtils maps one-to-one onto DifficultyLevel.
 */
package com.renravel.android.damer;

public enum Difficulty {

	NOVICE,

	VERY_EASY,

	EASY,

	NORMAL,

	HARD,

	VERY_HARD,

	PROFESSIONAL;
}
