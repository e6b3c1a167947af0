/*
 * Search result for one alternative. isCurrent holds when value reaches the lower bound minimum,
 * and isDecisive holds when its magnitude exceeds 99900.
 */
package com.renravel.android.damer;

final class ScoredEntry
{
    final boolean exact;
    final int depth;
    final int value;
    final int[] path;
    private int minimum;

    ScoredEntry(boolean exact, int depth, int minimum, int maximum, int value, int[] path)
    {
        this.exact = exact;
        this.depth = depth;
        this.minimum = minimum;
        this.value = value;
        this.path = path;
    }

    final boolean isDecisive()
    {
        return MathUtil.absValue(value) > 99900;
    }

    final boolean isCurrent()
    {
        return value >= minimum;
    }
}
