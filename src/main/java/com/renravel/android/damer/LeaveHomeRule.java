/*
 * Draw rule holding one move limit; DrawRule registers one with 40.
 */
package com.renravel.android.damer;

public final class LeaveHomeRule extends DrawRule {

    public final int moveLimit;

    public LeaveHomeRule(int moveLimit) {
        this.moveLimit = moveLimit;
    }

}
