/*
 * Reads one endgame table file. The constructor checks the header and builds end offsets of its
 * compressed blocks, and getResult answers one bit per position. Blocks come in pairs: an even
 * primary block of result bits, then a secondary one that TablebaseManager reads to pick a winning
 * move.
 */
package com.renravel.android.damer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TablebaseFile
{
    final RandomAccessByteReader reader;
    final GameType gameType;
    final int blockSize;
    DataBlock primaryBlock, secondaryBlock;
    private final long dataStart;
    private final long[] blockOffsets;
    final int pieceCount;
    private final byte[][] blockCache;

    TablebaseFile(File file, boolean keepOpen) throws IOException
    {
        reader = new RandomAccessByteReader(new RandomAccessFile(file, "r"));

        // Header order: format byte 3, game type ordinal, piece count of at least 2, block size,
        // an even block count, then one compressed size per block.
        try
        {
            // Parse the file's static header
            if (reader.read() != 3)
                throw new IOException("file format incompatible with the program version");

            int n = reader.read();
            if (n < 0 || n >= GameType.values().length)
                throw new IOException("Invalid format");
            gameType = GameType.values()[n];

            n = reader.read();
            if (n < 2)
                throw new IOException("Invalid format");

            pieceCount = n;

            blockSize = reader.readInt(2);
            if (blockSize <= 0)
                throw new IOException("Invalid format");

            int blockCount = reader.readInt(4);
            if (blockCount <= 0 || blockCount % 2 != 0 || blockCount > 0x1fffffff)
                throw new IOException("Invalid format");

            blockOffsets = new long[blockCount];
            for (int i = 0; i < blockOffsets.length; i++)
            {
                int size = reader.readInt(2);
                // Sizes accumulate into end offsets: sizes 10 and 20 give 10 and 30, so block 1
                // spans bytes 10 to 30 after dataStart.
                blockOffsets[i] = i == 0 ? size : size + blockOffsets[i - 1];
            }

            dataStart = reader.position;
            // The last end offset must reach exactly to the end of the file.
            if (dataStart + blockOffsets[blockOffsets.length - 1] != reader.file.length())
                throw new IOException("Invalid format");

            // Create the decoding context
            GameStates gameStateManager = new GameStates(gameType);
            new Decoder(gameStateManager, pieceCount);

            blockCache = null;
        }
        catch (IOException error)
        {
            // A header failure closes the file before rethrowing, logging any close error.
            try
            {
                // Close the file
                reader.file.close();
            }
            catch (IOException expected)
            {
                Logger.logUnexpected(expected);
            }

            throw error;
        }
    }

    final boolean getResult(long position) throws IOException
    {
        // Example: blockSize 256 and position 1000 give primary block 6 and bit 232.
        int block = MathUtil.toIntChecked(position / blockSize) * 2;
        if (primaryBlock == null || block != primaryBlock.index)
            primaryBlock = readBlock(block);

        return getBit(MathUtil.toIntChecked(position % blockSize));
    }

    DataBlock readBlock(int index) throws IOException
    {
        DataBlock block;
        // Without a cache array, every call reads the block from the file again.
        byte[] cachedData = blockCache != null ? blockCache[index] : null;
        if (cachedData != null) block = new DataBlock(index, cachedData);
        else
        {
            int length;
            long start;

            start = index == 0 ? 0 : blockOffsets[index - 1];
            length = MathUtil.toIntChecked(blockOffsets[index] - start);

            // Reads the compressed bytes one at a time from dataStart + start, then inflates them.
            reader.position = dataStart + start;
            byte[] data = new byte[length];
            for (int i = 0; i < data.length; i++)
                data[i] = (byte) reader.read();
            data = MathUtil.inflate(data);

            if (blockCache != null) blockCache[index] = data;
            block = new DataBlock(index, data);
        }
        return block;
    }

    boolean getBit(int i)
    {
        // Bits run high first within each byte: bit i lives in byte i >>> 3 under mask exponent 7
        // - (i & 7). For example, i = 10 uses byte 1, exponent 5.
        return (primaryBlock.data[i >>> 3] & MathUtil.powerOfTwo(7 - (i & 7))) != 0;
    }
}
