/*
 * Eight difficulty levels, declared in order from NOVICE to IMPOSSIBLE.
 */
package com.renravel.android.damer;

public enum DifficultyLevel {
    NOVICE, VERY_EASY, EASY, NORMAL, HARD, VERY_HARD, PROFESSIONAL, IMPOSSIBLE;
}
