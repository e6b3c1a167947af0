/*
 * Provides integer constants for the log levels; values() returns a copy, so callers cannot change
 * the shared array.
 */
package com.renravel.android.damer;

final class LogLevel {

    public static final int INFO = 1;
    public static final int ERROR = 2;
    public static final int DEBUG = 3;

    private static final int[] valuesArray = { INFO, ERROR, DEBUG };

    public static int[] values() {
        return valuesArray.clone();
    }

    protected LogLevel() {
    }

}
