package com.renravel.android.damer;

/**
 * pieceCount selects the file; position is the decoded index within that table.
 */
final class TableIndex
{
    final int pieceCount;
    final long position;

    TableIndex(int pieceCount, long position)
    {
        this.pieceCount = pieceCount;
        this.position = position;
    }
}
