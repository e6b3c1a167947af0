/*
 * Draw rule holding one move limit; DrawRule registers it with 15 and 25.
 */
package com.renravel.android.damer;

public final class KingsMovesOnlyRule extends DrawRule {

    public final int moveLimit;

    public KingsMovesOnlyRule(int moveLimit) {
        this.moveLimit = moveLimit;
    }

}
