/*
 * Draw rule with no parameters; DrawRule registers one instance under SINGLE_PIECE.
 */
package com.renravel.android.damer;

public final class SinglePieceRule extends DrawRule {

}
