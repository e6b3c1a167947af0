/*
 * Tree node: table index (null after a finished game), children, outcome.
 */
package com.renravel.android.damer;

final class SearchNode
{
    final TableIndex index;
    SearchNode[] children;
    Outcome outcome;

    SearchNode(TableIndex index)
    {
        this.index = index;
    }
}
