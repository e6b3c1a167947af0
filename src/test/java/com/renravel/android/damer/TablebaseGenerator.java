package com.renravel.android.damer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/**
 * Solves the Russian endgames of 2 to N pieces with the app's own rules engine and Decoder, and
 * writes them in TablebaseFile's format to src/main/res/raw (not part of the test run):
 * mvn test -Dtest=TablebaseGenerator
 */
public class TablebaseGenerator
{
    static final byte DRAW = 0, WIN = 1, LOSS = 2, HOLE = 3;
    static final int BLOCK_SIZE = 8192;

    static final int MAX_PIECES = 3;

    final Decoder[] decoders = new Decoder[MAX_PIECES + 1];
    // Per piece count and index: the result for white to move, its distance in plies, and for a
    // win the rank of the chosen move among the lost children.
    final byte[][] results = new byte[MAX_PIECES + 1][], choices = new byte[MAX_PIECES + 1][];
    final short[][] distances = new short[MAX_PIECES + 1][];

    public TablebaseGenerator()
    {
    }

    /** Solves 2 to maxPieces pieces, in increasing order. */
    TablebaseGenerator(int maxPieces) throws PdnException
    {
        for (int n = 2; n <= maxPieces; n++)
            solve(n);
    }

    private void solve(int n) throws PdnException
    {
        Decoder decoder = decoders[n] = new Decoder(new GameStates(GameType.RUSSIAN), n);
        int size = (int) decoder.size;
        byte[] result = results[n] = new byte[size];
        short[] distance = distances[n] = new short[size];
        // Children in move order: index << 3 | piece count, or -1 for a side left without moves.
        int[] first = new int[size + 1];
        long[] children = new long[size * 8];
        int count = 0;
        MoveState position = new MoveState();
        for (int index = 0; index < size; index++)
        {
            first[index] = count;
            int[] board = decoder.encode(index);
            if (board == null)
            {
                result[index] = HOLE;
                continue;
            }
            position.apply(GameType.RUSSIAN, fen(board), "*");
            int moves = position.legalMoveCount();
            if (moves == 0)
                result[index] = LOSS;
            if (count + moves > children.length)
                children = java.util.Arrays.copyOf(children, children.length * 2);
            for (int i = 0; i < moves; i++)
            {
                position.doMove(i);
                if (position.legalMoveCount() == 0)
                    children[count++] = -1;
                else
                {
                    int[] flipped = position.getFlippedBoard();
                    int pieces = position.getConfig().getFirstCount() + position.getConfig().getSecondCount();
                    children[count++] = decoders[pieces].decode(flipped, null) << 3 | pieces;
                }
                position.undo();
            }
        }
        first[size] = count;

        // Round r settles the positions of distance r: a win when a child is lost within r - 1
        // plies, a loss when every child is won within r - 1 plies. What stays open is a draw.
        int longest = 0;
        for (int k = 2; k < n; k++)
            for (short d : distances[k])
                longest = Math.max(longest, d);
        for (int round = 1; ; round++)
        {
            boolean changed = false;
            for (int index = 0; index < size; index++)
            {
                if (result[index] != DRAW)
                    continue;
                boolean allWon = true, lost = false;
                for (int c = first[index]; c < first[index + 1]; c++)
                {
                    byte child = settled(children[c], round);
                    lost |= child == LOSS;
                    allWon &= child == WIN;
                }
                if (lost || allWon)
                {
                    result[index] = lost ? WIN : LOSS;
                    distance[index] = (short) round;
                    changed = true;
                }
            }
            if (!changed && round > longest)
                break;
        }

        // The chosen win is the lost child of least distance, ranked among the lost children.
        byte[] choice = choices[n] = new byte[size];
        for (int index = 0; index < size; index++)
        {
            if (result[index] != WIN)
                continue;
            int rank = 0, best = Integer.MAX_VALUE;
            for (int c = first[index]; c < first[index + 1]; c++)
                if (settled(children[c], Integer.MAX_VALUE) == LOSS)
                {
                    int d = children[c] < 0 ? 0 : distances[(int) (children[c] & 7)][(int) (children[c] >>> 3)];
                    if (d < best)
                    {
                        best = d;
                        choice[index] = (byte) rank;
                        MathUtil.checkTrue(rank < 256);
                    }
                    rank++;
                }
        }
    }

    /** The child's result when settled before the round, else DRAW. */
    private byte settled(long child, int round)
    {
        if (child < 0)
            return LOSS;
        int pieces = (int) (child & 7), index = (int) (child >>> 3);
        byte result = results[pieces][index];
        return distances[pieces][index] < round || result == DRAW ? result : DRAW;
    }

    /** The PDN FEN of board with white to move. */
    static String fen(int[] board)
    {
        StringBuilder white = new StringBuilder("W:W"), black = new StringBuilder(":B");
        for (int y = 0; y < 8; y++)
            for (int x = y & 1; x < 8; x += 2)
            {
                int piece = board[GameBuilder.indexOf(x, y)];
                if (piece == GameBuilder.EMPTY)
                    continue;
                StringBuilder side = piece <= GameBuilder.WHITE_KING ? white : black;
                if (Character.isDigit(side.charAt(side.length() - 1)))
                    side.append(',');
                if (piece == GameBuilder.WHITE_KING || piece == GameBuilder.BLACK_KING)
                    side.append('K');
                side.append((char) ('a' + x)).append(y + 1);
            }
        return white.append(black).toString();
    }

    /** The file of n pieces: header, then per block pair the result bits and the choice bytes. */
    byte[] write(int n) throws IOException
    {
        int size = results[n].length;
        int blocks = (size + BLOCK_SIZE - 1) / BLOCK_SIZE;
        ByteArrayOutputStream header = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
        header.write(3);
        header.write(GameType.RUSSIAN.ordinal());
        header.write(n);
        Drawables.writeLong(header, BLOCK_SIZE, 2);
        Drawables.writeLong(header, blocks * 2, 4);
        for (int b = 0; b < blocks; b++)
        {
            byte[] bits = new byte[BLOCK_SIZE / 8];
            ByteArrayOutputStream moves = new ByteArrayOutputStream();
            for (int i = 0; i < BLOCK_SIZE && b * BLOCK_SIZE + i < size; i++)
                if (results[n][b * BLOCK_SIZE + i] == WIN)
                {
                    bits[i >>> 3] |= 0x80 >>> (i & 7);
                    moves.write(choices[n][b * BLOCK_SIZE + i]);
                }
            for (byte[] block : new byte[][] {bits, moves.toByteArray()})
            {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                DeflaterOutputStream out = new DeflaterOutputStream(packed, new Deflater(Deflater.BEST_COMPRESSION));
                out.write(block);
                out.close();
                Drawables.writeLong(header, packed.size(), 2);
                packed.writeTo(data);
            }
        }
        data.writeTo(header);
        return header.toByteArray();
    }

    @Test
    public void write() throws Exception
    {
        TablebaseGenerator generator = new TablebaseGenerator(MAX_PIECES);
        for (int n = 2; n <= MAX_PIECES; n++)
            Files.write(Paths.get("src/main/res/raw/endgame_russian_" + n), generator.write(n));
    }
}
