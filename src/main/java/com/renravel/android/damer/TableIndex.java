package com.renravel.android.damer;

/**
 * tableIndex is the piece count that selects the file; position is the decoded index within that
 * table.
 */
final class TableIndex
{
    final int tableIndex;
    final long position;

    TableIndex(int tableIndex, long position)
    {
        this.tableIndex = tableIndex;
        this.position = position;
    }
}
