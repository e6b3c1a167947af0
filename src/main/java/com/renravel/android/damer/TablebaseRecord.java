/*
 * Registration of one file by game type and piece count; setGameType reopens the file from it.
 */
package com.renravel.android.damer;

import java.io.File;

public final class TablebaseRecord
{
    final File file;
    final GameType gameType;
    final int pieceCount;

    TablebaseRecord(File file, int fileType, GameType gameType, int pieceCount)
    {
        this.file = file;
        this.gameType = gameType;
        this.pieceCount = pieceCount;
    }
}
