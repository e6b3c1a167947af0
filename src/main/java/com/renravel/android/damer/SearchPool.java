package com.renravel.android.damer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The computer's search: SearchThread workers share table under lock, each with its own prober.
 * The last worker to finish sets bestMove and, unless the search was cancelled, runs onFinished.
 */
public final class SearchPool
{
    // Node budget of a search per DifficultyLevel ordinal.
    static final int[] NODE_BUDGETS = {1000, 3000, 10000, 20000, 40000, 60000, 100000, 100000};

    final Object lock = new Object();
    final SearchThread[] threads;
    private final Runnable onFinished;
    TimerTask task;
    Timer timer;
    EntryTable table;
    boolean stopped, silent;
    int maxDepth, budget, activeThreads, bestMove;
    // Depth reached, or null when done; no view reads it yet.
    volatile Object progress;

    SearchPool(Runnable onFinished, int threads)
    {
        this.onFinished = onFinished;
        this.threads = new SearchThread[threads];
    }

    /**
     * Searches to depth min, with max - min extra plies while a capture is pending. Moves within
     * margin of the best count as equal; budget is the node budget at full depth.
     */
    void start(GameType type, String fen, int min, int max, int margin, int budget)
    {
        synchronized (lock)
        {
            MathUtil.checkNull(task);
            maxDepth = min;
            this.budget = budget;
            stopped = silent = false;
            bestMove = -1;
            activeThreads = threads.length;
            for (int i = 0; i < threads.length; i++)
            {
                MoveState prober = new MoveState();
                try
                {
                    prober.apply(type, fen, "*");
                }
                catch (PdnException error)
                {
                    throw new IllegalStateException(error);
                }
                prober.extension = max - min;
                threads[i] = new SearchThread(this, i, prober);
            }
            table = new EntryTable(threads[0].prober.legalMoveCount(), margin);
            timer = new Timer(true);
            task = new TimerTask()
            {
                @Override
                public void run()
                {
                    synchronized (lock)
                    {
                        updateProgress(table.depth);
                    }
                }
            };
            timer.schedule(task, 250, 250);
        }
        for (SearchThread thread : threads)
            thread.start();
    }

    /**
     * Called under lock. Silent keeps a cancelled search from posting its move.
     */
    void interruptAll()
    {
        silent = true;
        for (SearchThread thread : threads)
            thread.interrupt();
    }

    /**
     * After the threads are joined. Table and timer stay, so a worker still running cannot fail.
     */
    void reset()
    {
        synchronized (lock)
        {
            timer.cancel();
            task = null;
        }
    }

    /**
     * On the handler's thread, after onFinished: the workers are finishing, so they are joined.
     */
    int takeBestMove()
    {
        for (SearchThread thread : threads)
            try
            {
                thread.join();
            }
            catch (InterruptedException error)
            {
                Thread.currentThread().interrupt();
                break;
            }
        int move;
        synchronized (lock)
        {
            move = bestMove;
        }
        reset();
        MathUtil.checkTrue(move >= 0);
        return move;
    }

    void updateProgress(Object progress)
    {
        this.progress = progress;
    }

    void notifyFinished()
    {
        onFinished.run();
    }
}
