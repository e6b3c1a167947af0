/*
 * Builds a lookup from log level to case number once, when the class loads; since INFO, ERROR and
 * DEBUG are 1 to 3, slots 0 to 2 hold 1, 2 and 3.
 */
package com.renravel.android.damer;

final class LogLevelIndex {
    /** Switch case number for each log level, indexed by level - 1. */
    static final int[] levelIndexes = new int[ LogLevel.values().length ];
    static {
        try {
            levelIndexes[ LogLevel.INFO - 1 ] = 1;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            levelIndexes[ LogLevel.ERROR - 1 ] = 2;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            levelIndexes[ LogLevel.DEBUG - 1 ] = 3;
        } catch (NoSuchFieldError _ex) {
        }
    }
}
