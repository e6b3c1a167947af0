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
		
		// With two or more players, the button resigns the game; otherwise it only returns to the
		// main menu.
		boolean evaluate = (state.board.moveCount >= 2);
		
		buildMainMenu();
    	setTitle(state.getText(2990));
		
		addLabel(nextY() + 8, state.getText(503));
		addLabel(nextY(), LocalizedMessages.getVariantLabel(table, state.board.gameType()));
		
		addLabel(nextY() + 16, state.getText(2980));
		addLabel(nextY(), LocalizedMessages.getLevelLabel(table, state.difficulty));
		
		addButton(nextY() + 40, new ConfirmResignAction(this, evaluate), null,
				state.getText(evaluate ? 2995 : 2996));
	}
}
