/*
 * Builds menu screens. One constructor makes a generic screen with a header and a subheader. The
 * other makes the main menu with settings and about icons and buttons for new game, continue,
 * statistics and registration.
 */
package com.renravel.android.damer;

public class MainMenuScreen extends MenuScreen
{
	public MainMenuScreen(DialogActivity activity, ScreenListener screenListener,
			String header, String subheader)
	{
		super(activity, screenListener);
		
		addBackground();
		
		setTitle(header);
		addLargeLabel(nextY() + 8, subheader);
	}
	
	MainMenuScreen(DialogActivity activity)
	{
		super(activity, null);
		
		GameController state = (GameController) ((DialogActivity) getContext()).state;
		addBackground();
		
    	setTitle(state.getText(state.titleTextKey));
		ClickableElement settingsButton = createButton(new OpenSettingsAction(this),
				activity.getElement(1247)),
				aboutButton = createButton(new OpenAboutAction(this),
				activity.getElement(1227));
		addButtonRow(settingsButton, aboutButton);
		
		// The first button sits at a fixed y of 200, and each later one sits 16 below nextY().
		addButton(200, new NewGameAction(this), null, state.getText(3010));
		// The continue button stays disabled while gameMode is NONE.
		addButton(nextY() + 16, new OpenBoardAction(this), null, state.getText(3110))
				.setEnabled(state.gameMode != GameKind.NONE);
		
		addButton(nextY() + 16, new OpenStatisticsAction(this), null, state.getText(3111));
		addButton(nextY() + 16, new OpenRegistrationAction(this), null, state.getText(3013));
	}
}
