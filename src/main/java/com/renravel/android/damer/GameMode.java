/*
 * Three game modes: player on white, player on black, or two players.
 */
package com.renravel.android.damer;

public enum GameMode {
	PLAYER_WHITE,
	PLAYER_BLACK,
	TWO_PLAYERS
}
