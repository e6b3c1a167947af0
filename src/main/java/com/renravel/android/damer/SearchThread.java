/*
 * Worker thread that repeatedly claims an alternative from the shared EntryTable, searches it with
 * the MoveState prober and stores the score, touching the table only under context.lock. When no
 * alternative is free, selection raises the table depth by two. Each search first tries a narrow
 * window just below the best known value and widens only when the alternative may come close. The
 * loop ends when the pool stops, the depth would pass maxDepth, a decisive positive entry exists,
 * or the last alternative at maxDepth leads clearly. The last thread to exit picks the move among
 * exact entries.
 */
package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;

public final class SearchThread extends Thread
{
    final MoveState prober;
    private SearchPool context;

    SearchThread(SearchPool context, int id, MoveState prober)
    {
        this.context = context;
        this.prober = prober;
    }

    @Override
    public final void run()
    {
        while (!isInterrupted())
        {
            int index;
            int depth;
            int alpha;
            int[] path;
            synchronized (context.lock)
            {
                // A stopped pool ends the loop before any new work is claimed.
                if (context.stopped) break;

                // Choose an alternative to calculate
                index = -1;
                boolean done = false;
                while (true)
                {
                    EntryTable table = context.table;
                    int bestValue = -100000;
                    for (int i = 0; i < table.entries.length; i++)
                    {
                        ScoredEntry entry = table.entries[i];
                        // Prefers the highest-valued free alternative that is not decisive and was
                        // last scored at the current depth or one below it.
                        if (!table.busy[i] && entry != null && !entry.isDecisive() && entry.value > bestValue && table.depth - entry.depth < 2)
                        {
                            bestValue = entry.value;
                            index = i;
                        }
                    }

                    if (index < 0)
                    {
                        // Fallback: the first free alternative that is unscored or not decisive,
                        // so unscored alternatives still get searched.
                        for (int i = 0; i < table.entries.length; i++)
                        {
                            ScoredEntry entry = table.entries[i];
                            if (!table.busy[i] && (entry == null || !entry.isDecisive()))
                            {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index >= 0)
                        break;

                    // Check if the search has finished
                    {
                        boolean finished = false;
                        EntryTable table2 = context.table;

                        // A decisive positive entry means a forced win was found, so no deeper
                        // search is needed.
                        for (ScoredEntry entry : table2.entries)
                            if (entry != null && entry.isDecisive() && entry.value > 0)
                            { finished = true; break; }

                        if (finished)
                        {
                            done = true;
                            break;
                        }
                    }

                    // Increase the search depth and make all alternatives available again.
                    EntryTable table2 = context.table;
                    // Example with maxDepth 5: depth 4 becomes 6, then 5, and runs; depth 5
                    // becomes 7, then 6, and the search ends.
                    table2.depth += 2;

                    if (table2.depth > context.maxDepth)
                    {
                        table2.depth--;
                        if (table2.depth > context.maxDepth)
                        {
                            done = true;
                            break; // Reached the maximum depth
                        }
                    }

                    // Fresh flags free every alternative for the new depth.
                    table2.busy = new boolean[table2.entries.length];
                }
                if (done)
                    break;

                context.table.busy[index] = true;
                depth = context.table.depth;
                // alpha is the best current value already known at this depth, or -100000 when
                // none.
                alpha = context.table.maxValueFrom(depth);

                ScoredEntry currentEntry = context.table.entries[index];
                if (currentEntry == null)
                {
                    // Unscored alternatives get a path of maxDepth + 1 slots with -1 first; scored
                    // ones reuse a copy of their stored line.
                    path = new int[context.maxDepth + 1];
                    path[0] = -1;
                }
                else
                    path = currentEntry.path.clone();
            }

            // Node budget scales with depth; for example, budget 9000, depth 4 and maxDepth 6 give
            // 6000.
            int maxNodes = context.budget * depth / context.maxDepth;
            int minValue;
            int value;

            // With no value to compare against, the alternative is searched over the full window.
            if (alpha == -100000)
            {
                minValue = -100000;
                value = prober.search(index, path, depth, maxNodes, -100000, 100000);
            }
            else
            {
                // Narrow search over [alpha - margin, alpha] to learn whether this alternative
                // comes within the margin of the best.
                minValue = prober.search(index, path, depth, maxNodes, alpha - context.table.margin, alpha);

                synchronized (context.lock)
                {
                    if (context.stopped)
                        break;

                    ScoredEntry storedEntry = context.table.entries[index];
                    // A deeper or decisive result stored meanwhile by another thread takes
                    // precedence, so this result is dropped.
                    if (storedEntry != null && (storedEntry.depth > depth || storedEntry.isDecisive()))
                        continue;

                    // No better than alpha: the value is stored as exact, and its isCurrent fails
                    // when it fell below alpha - margin.
                    if (minValue <= alpha)
                    {
                        context.table.store(index, new ScoredEntry(true, depth, alpha - context.table.margin, alpha, minValue, path));
                        continue;
                    }

                    if (depth == context.maxDepth)
                    {
                        int finishedAlternatives = 0;
                        for (ScoredEntry entry : context.table.entries)
                            if (entry != null && entry.depth == context.maxDepth)
                                finishedAlternatives++;

                        // When all but one entry already reached maxDepth and this one leads the
                        // rest by more than the margin, it is stored as exact and the thread
                        // exits.
                        if (finishedAlternatives == context.table.entries.length - 1 &&
                            minValue - context.table.margin > context.table.maxValueFrom(depth))
                        { context.table.store(index, new ScoredEntry(true, depth, alpha - context.table.margin, alpha, minValue, path)); break; }
                    }

                    // Otherwise a provisional non-exact entry is stored with a copy of path, since
                    // the searches below keep using path. alpha is then refreshed because other
                    // threads may have raised it.
                    context.table.store(index, new ScoredEntry(false, depth, alpha - context.table.margin, alpha, minValue, path.clone()));
                    alpha = context.table.maxValueFrom(depth);
                }

                // Another alternative now leads by more than the margin, so only the lower bound
                // alpha - margin is searched.
                if (alpha - context.table.margin > minValue)
                {
                    minValue = alpha - context.table.margin;
                    value = prober.search(index, path, depth, maxNodes, minValue, 100000);
                }
                else
                {
                    // Search above the found value to calculate the min value
                    int bound = minValue + 1;
                    value = prober.search(index, path, depth, maxNodes, bound, 100000);
                    // Example: minValue 40 searches from 41. A result of 38 keeps 40 as value, and
                    // a result of 55 raises minValue to 41.
                    if (value < bound)
                        value = minValue;
                    else
                        minValue = bound;
                }
            }
            synchronized (context.lock)
            {
                if (!context.stopped)
                {
                    // The final exact entry keeps minValue as its lower bound, so isCurrent tells
                    // whether the last search failed low.
                    context.table.store(index, new ScoredEntry(true, depth, minValue, 100000, value, path));
                    continue;
                }
            }
            break;
        }

        synchronized (context.lock)
        {
            // Only the last thread to finish chooses the move.
            context.activeThreads--;

            if (context.activeThreads == 0)
            {
                context.timer.cancel();
                context.updateProgress(null);

                // Determine the best evaluation
                int bestEvaluation = -100000;
                // Only exact, current entries count toward the best evaluation.
                for (ScoredEntry entry : context.table.exactEntries)
                    if (entry != null && entry.isCurrent() && entry.value > bestEvaluation)
                        bestEvaluation = entry.value;

                // Moves within the margin of the best evaluation are equally good, unless the evaluation is decisive.
                int margin = context.table.margin;
                if (MathUtil.absValue(bestEvaluation) > 99900)
                    margin = 0;

                // Find the best moves and select any of them.
                List<Integer> bestMoves = new ArrayList<Integer>();
                for (int i = 0; i < context.table.exactEntries.length; i++)
                {
                    ScoredEntry entry = context.table.exactEntries[i];
                    // Example: margin 20 and best 150 admit every entry valued 130 or more.
                    if (entry != null && entry.isCurrent() && entry.value >= bestEvaluation - margin)
                        bestMoves.add(i);
                }

                // With no qualifying entry, a random alternative index is chosen.
                if (bestMoves.size() == 0)
                    context.bestMove = MathUtil.randomBelow(context.table.exactEntries.length);
                else
                {
                    context.bestMove = bestMoves.get(MathUtil.randomBelow(bestMoves.size()));
                }

                if (!context.silent)
                    context.notifyFinished();
            }
        }
    }
}
