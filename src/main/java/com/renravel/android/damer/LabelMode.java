/*
 * BoardRenderer draws no labels, labels inside playable cells, or labels in the border.
 */
package com.renravel.android.damer;

public enum LabelMode {
	NONE,
	ON_BOARD,
	AROUND_BOARD
}
