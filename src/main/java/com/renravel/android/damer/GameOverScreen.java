/*
 * End-of-game menu that shows the result, a toggle for swapping colors whose state is kept in
 * GameController.swapColors, and a button that starts a new game through ColorSwapAction.
 */
package com.renravel.android.damer;

final class GameOverScreen extends MenuScreen {

	final LabeledButton swapColorsToggle;

	GameOverScreen(DialogActivity activity) {
		super(activity, new ScreenNavigator(Screen.MAIN_MENU));
		GameController glue = (GameController)((DialogActivity)getContext()).state;

		addBackground();
		setTitle(glue.getText(3000, new Object[0]));
		{
			String resultMessage = LocalizedMessages.getGameResultMessage(
					glue.getTextTable(), glue.result);
			addLargeLabel(nextY() + 8, resultMessage);
		}
		// The toggle starts from swapColors; RatingToggleAction writes its state back.
		swapColorsToggle = addToggle(nextY() + 16,
				new RatingToggleAction(this),
				glue.getText(3001, new Object[0]));
		// Set right after creation so the toggle reflects the last saved choice; ColorSwapAction
		// reads selected directly, not swapColors.
		swapColorsToggle.selected = glue.swapColors;
		addButton(nextY() + 40,
				new ColorSwapAction(this),
				null,
				glue.getText(3002, new Object[0]));
	}
}
