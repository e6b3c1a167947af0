package com.renravel.android.damer;

/**
 * What the saved state restores; stored by ordinal, so the order stays fixed.
 */
public enum MenuType
{
	MENU_NO_BOARD, MENU_TWO_PLAYERS, BOARD_TWO_PLAYERS, BOARD_RATING
}
