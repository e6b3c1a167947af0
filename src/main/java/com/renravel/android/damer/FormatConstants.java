/*
 * Holds file type codes; TablebaseManager passes the public TYPE_COUNT when registering files.
 */
package com.renravel.android.damer;

final class FormatConstants
{
    protected FormatConstants()
    {
    }

    private static int TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3;
    public static final int TYPE_COUNT = 4;
    private static final int[] typeCodes = {TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_COUNT};
}
