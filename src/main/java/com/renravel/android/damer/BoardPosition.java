package com.renravel.android.damer;

/**
 * Immutable row/column pair usable as a hash key; equality and hash use only row and col.
 */
public final class BoardPosition {

    public final int row;
    public final int col;

    public BoardPosition(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof BoardPosition
            && ((BoardPosition) other).row == this.row
            && ((BoardPosition) other).col == this.col;
    }

    @Override
    public final int hashCode() {
        return MathUtil.hashInts(row, col);
    }
}
