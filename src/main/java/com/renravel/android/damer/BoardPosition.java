package com.renravel.android.damer;

/**
 * Immutable x/y pair usable as a hash key; equality and hash use only x and y.
 */
public final class BoardPosition {

    public final int x;
    public final int y;

    public BoardPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof BoardPosition
            && ((BoardPosition) other).x == this.x
            && ((BoardPosition) other).y == this.y;
    }

    @Override
    public final int hashCode() {
        return MathUtil.hashInts(x, y);
    }
}
