/*
 * Game outcomes. UNCOMPLETED marks a game in progress and is the default in GameNode and in
 * GameOutcome.INCOMPLETE.
 */
package com.renravel.android.damer;

public enum Result
{
	UNCOMPLETED,
	WHITE_WINS,
	BLACK_WINS,
	DRAW
}
