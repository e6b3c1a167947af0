/*
 * Per-alternative score table shared by search threads. entries keeps the deepest result for each
 * alternative, with later results winning ties. exactEntries keeps the deepest exact one. busy
 * marks alternatives claimed at the current depth, which starts at 2.
 */
package com.renravel.android.damer;

final class EntryTable
{
    final int margin;
    boolean[] busy;
    final ScoredEntry[] entries, exactEntries;
    int depth = 2;

    EntryTable(int size, int margin)
    {
        this.margin = margin;
        entries = new ScoredEntry[size];
        exactEntries = new ScoredEntry[size];
        busy = new boolean[size];
    }

    /**
     * Best current value among entries at depth minDepth or deeper; -100000 when none qualifies.
     */
    final int maxValueFrom(int minDepth)
    {
        int bestValue = -100000;

        for (ScoredEntry entry : entries)
            if (entry != null && entry.depth >= minDepth && entry.isCurrent() && entry.value > bestValue)
                bestValue = entry.value;

        return bestValue;
    }

    final void store(int index, ScoredEntry entry)
    {
        ScoredEntry existing = entries[index];

        if (existing == null || existing.depth <= entry.depth)
            entries[index] = entry;

        ScoredEntry existingExact = exactEntries[index];

        if (entry.exact)
            if (existingExact == null || existingExact.depth <= entry.depth)
                exactEntries[index] = entry;
    }
}
