package com.renravel.android.damer;

/**
 * Position index of a tablebase, always for white to move. Slices are ordered by the counts of
 * white men, white kings, black men and black kings, each side with at least one piece. Within a
 * slice the index is ((r_wm * C(32, wk) + r_wk) * C(28, bm) + r_bm) * C(32, bk) + r_bk, where each
 * r is the combinatorial rank of the sorted squares (s = 4y + x / 2): white men use the 28 squares
 * below the top row, black men the 28 above the bottom row, kings all 32. Placements where two
 * pieces share a square are unused holes.
 */
final class Decoder
{
    // C(n, k) for n <= 32, k <= 8, and 0 when k > n (MathUtil.binomial gives 1 there).
    private static final long[][] binomials = new long[33][9];

    static
    {
        for (int n = 0; n <= 32; n++)
        {
            binomials[n][0] = 1;
            for (int k = 1; k <= 8; k++)
                binomials[n][k] = n == 0 ? 0 : binomials[n - 1][k - 1] + binomials[n - 1][k];
        }
    }

    final int pieceCount;
    final long size;
    // Counts {wm, wk, bm, bk} and first index of each slice, in index order.
    private final int[][] slices;
    private final long[] offsets;

    Decoder(GameStates states, int pieceCount)
    {
        this.pieceCount = pieceCount;
        int n = 0;
        int[][] slices = new int[(pieceCount + 1) * (pieceCount + 1) * (pieceCount + 1)][];
        long[] offsets = new long[slices.length];
        long size = 0;
        for (int wm = 0; wm <= pieceCount; wm++)
            for (int wk = 0; wm + wk <= pieceCount; wk++)
                for (int bm = 0; wm + wk + bm <= pieceCount; bm++)
                {
                    int bk = pieceCount - wm - wk - bm;
                    if (wm + wk == 0 || bm + bk == 0)
                        continue;
                    slices[n] = new int[] {wm, wk, bm, bk};
                    offsets[n++] = size;
                    size += binomials[28][wm] * binomials[32][wk] * binomials[28][bm] * binomials[32][bk];
                }
        this.slices = java.util.Arrays.copyOf(slices, n);
        this.offsets = java.util.Arrays.copyOf(offsets, n);
        this.size = size;
    }

    /**
     * The material is counted from the board, so config (a plain copy for a flipped board) is not
     * read.
     */
    long decode(int[] board, Config config)
    {
        int[] counts = new int[5];
        long[] ranks = new long[5];
        for (int s = 0; s < 32; s++)
        {
            int piece = board[GameBuilder.indexOf(2 * (s & 3) + ((s >> 2) & 1), s >> 2)];
            if (piece == GameBuilder.EMPTY)
                continue;
            counts[piece]++;
            ranks[piece] += binomials[piece == GameBuilder.BLACK_MAN ? s - 4 : s][counts[piece]];
        }
        int n = 0;
        while (slices[n][0] != counts[1] || slices[n][1] != counts[2] || slices[n][2] != counts[3] || slices[n][3] != counts[4])
            n++;
        return offsets[n] + ((ranks[1] * binomials[32][counts[2]] + ranks[2]) * binomials[28][counts[3]] + ranks[3]) *
            binomials[32][counts[4]] + ranks[4];
    }

    /**
     * The inverse of decode for the table generator: the board of index, or null for a hole.
     */
    int[] encode(long index)
    {
        int n = slices.length - 1;
        while (offsets[n] > index)
            n--;
        long rest = index - offsets[n];
        long[] ranks = new long[5];
        for (int piece = 4; piece >= 1; piece--)
        {
            long count = binomials[piece == 1 || piece == 3 ? 28 : 32][slices[n][piece - 1]];
            ranks[piece] = rest % count;
            rest /= count;
        }
        int[] board = new int[GameBuilder.indexOf(7, 7) + 1];
        for (int piece = 1; piece <= 4; piece++)
            for (int i = slices[n][piece - 1], s = 31; i >= 1; i--)
            {
                while (binomials[s][i] > ranks[piece])
                    s--;
                ranks[piece] -= binomials[s][i];
                int square = piece == GameBuilder.BLACK_MAN ? s + 4 : s;
                int at = GameBuilder.indexOf(2 * (square & 3) + ((square >> 2) & 1), square >> 2);
                if (board[at] != GameBuilder.EMPTY)
                    return null;
                board[at] = piece;
            }
        return board;
    }
}
