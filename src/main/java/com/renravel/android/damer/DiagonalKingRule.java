/*
 * Draw rule holding one move limit; DrawRule registers it with 5.
 */
package com.renravel.android.damer;

public final class DiagonalKingRule extends DrawRule {

    public final int moveLimit;

    public DiagonalKingRule(int moveLimit) {
        this.moveLimit = moveLimit;
    }

}
