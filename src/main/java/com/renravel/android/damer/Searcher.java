package com.renravel.android.damer;

/**
 * Fail-soft negamax alpha-beta behind MoveState.search. The root move is ply 1 and depth plies are
 * searched in total; beyond that, or once maxNodes is passed, a node is a leaf unless the side to
 * move must capture and the capture extension allows another ply. A side with no legal move at
 * ply p scores -(100000 - p). path[k] is the move played at ply k + 2 (the principal variation
 * after the root move), ended by -1.
 */
final class Searcher
{
    private final MoveState position;
    private final int[] path;
    private final int depth;
    private final int maxNodes;
    private final int[][] lines;
    private final int[] lineEnds;
    private int nodes;
    private boolean interrupted;

    private Searcher(MoveState position, int[] path, int depth, int maxNodes)
    {
        this.position = position;
        this.path = path;
        this.depth = depth;
        this.maxNodes = maxNodes;
        lines = new int[depth + position.extension + 2][depth + position.extension + 2];
        lineEnds = new int[lines.length];
    }

    /**
     * Returns the value from the root mover's view; the position is unchanged on return. An
     * interrupted search unwinds at once without clearing the flag, and its value means nothing.
     */
    static int search(MoveState p, int index, int[] path, int depth, int maxNodes, int alpha, int beta)
    {
        Searcher searcher = new Searcher(p, path, depth, maxNodes);
        p.doMove(index);
        int value = -searcher.negamax(1, -beta, -alpha, true);
        p.undo();

        if (value > alpha && !searcher.interrupted)
        {
            int length = MathUtil.min(searcher.lineEnds[1] - 1, path.length - 1);
            System.arraycopy(searcher.lines[1], 1, path, 0, length);
            path[length] = -1;
        }
        return value;
    }

    private int negamax(int ply, int alpha, int beta, boolean onPath)
    {
        lineEnds[ply] = ply;
        if (++nodes % 1000 == 0 && Thread.currentThread().isInterrupted())
            interrupted = true;
        if (interrupted)
            return 0;

        int count = position.legalMoveCount();
        if (count == 0)
            return ply - 100000;
        if ((ply >= depth || nodes > maxNodes) && !(ply < depth + position.extension && position.mustCapture()))
            return evaluate();

        // The previous principal variation is tried first while the line follows it.
        int first = onPath && ply - 1 < path.length && path[ply - 1] < count ? path[ply - 1] : -1;
        int best = -100000;
        for (int n = -1; n < count; n++)
        {
            int i = n < 0 ? first : n;
            if (i < 0 || (n >= 0 && i == first))
                continue;

            position.doMove(i);
            int value = -negamax(ply + 1, -beta, -MathUtil.max(alpha, best), i == first);
            position.undo();
            if (interrupted)
                return 0;

            if (value > best)
            {
                best = value;
                if (value > alpha)
                {
                    lines[ply][ply] = i;
                    System.arraycopy(lines[ply + 1], ply + 1, lines[ply], ply + 1, lineEnds[ply + 1] - ply - 1);
                    lineEnds[ply] = lineEnds[ply + 1];
                }
                if (value >= beta)
                    break;
            }
        }
        return best;
    }

    /**
     * Material (man 100, king 300) plus GameStates.evalTableA for men, whose row is the distance to
     * the man's promotion row, from the side to move's view.
     */
    private int evaluate()
    {
        int value = 0;
        for (int y = 0; y < 8; y++)
            for (int x = y & 1; x < 8; x += 2)
                switch (position.board[GameBuilder.indexOf(x, y)])
                {
                    case GameBuilder.WHITE_MAN:
                        value += 100 + GameStates.evalTableA[7 - y][x / 2];
                        break;
                    case GameBuilder.WHITE_KING:
                        value += 300;
                        break;
                    case GameBuilder.BLACK_MAN:
                        value -= 100 + GameStates.evalTableA[y][(7 - x) / 2];
                        break;
                    case GameBuilder.BLACK_KING:
                        value -= 300;
                        break;
                }
        return position.isWhiteToMove() ? value : -value;
    }
}
