package com.renravel.android.damer;

/**
 * In-game menu showing the variant and level; back returns to the board.
 */
final class GameMenuScreen extends MenuScreen
{
	
	GameMenuScreen(DialogActivity activity)
	{
		super(activity, new ScreenNavigator(Screen.BOARD));
		
		GameController state = (GameController) ((DialogActivity) getContext()).state;
		TextTable table = state.getTextTable();
		
		// After two or more moves, the button resigns the game; otherwise it only returns to the
		// main menu.
		boolean resign = (state.board.moveCount >= 2);
		
		addBackground();
    	setTitle(state.getText(2990));
		
		addLabel(nextY() + 8, state.getText(503));
		addLabel(nextY(), LocalizedMessages.getVariantLabel(table, state.board.gameType()));
		
		addLabel(nextY() + 16, state.getText(2980));
		addLabel(nextY(), LocalizedMessages.getLevelLabel(table, state.difficulty));
		
		addButton(nextY() + 40, new ConfirmResignAction(this, resign), null,
				state.getText(resign ? 2995 : 2996));
	}
}
