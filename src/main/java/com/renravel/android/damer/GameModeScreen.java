/*
 * Menu for starting a new game. It shows a link icon for a variant-specific URL from the game
 * data, three radio buttons for white, black or two players, a level dropdown and a start button.
 * The radio actions call selectMode, which marks the matching radio and disables the level
 * controls for two players. StartGameAction later reads whiteRadio, blackRadio and levelList
 * directly.
 */
package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;

final class GameModeScreen extends MenuScreen
{
	final LabeledButton whiteRadio;
	final LabeledButton blackRadio;
	private final LabeledButton twoPlayersRadio;
	
	private final Sprite levelLabel;
	final DropdownSelector levelList;
	
	GameModeScreen(DialogActivity activity)
	{
		super(activity, new ScreenNavigator(Screen.MAIN_MENU));
		
		GameController state = (GameController) ((DialogActivity) getContext()).state;
		GameData gameData = ((DialogActivity) getContext()).gameData;
		
		addBackground();
		
		GameType variant = state.board.gameType();
		
		// Look for a URL in the game data. Try the selected language, then English, then any language.
		String preferredLanguage = state.language;
		MathUtil.checkNotNull(variant);
		MathUtil.checkNotNull(preferredLanguage);
		// The null in the last slot accepts any language, so the third pass matches any entry of
		// the variant.
		String[] languageSequence = { preferredLanguage, "en", null };
		String foundUrl = null;
		for (String variantLanguageCode : languageSequence)
		{
			List<GameDataEntry> matchingEntries = new ArrayList<GameDataEntry>();
			for (GameDataEntry entry : gameData.entries)
			{
				if (variant != null && entry.variant != variant)
					continue;
				if (variantLanguageCode != null && !variantLanguageCode.equals(entry.languageCode))
					continue;
				matchingEntries.add(entry);
			}
			
			if (!matchingEntries.isEmpty())
			{
				// The first matching entry in game data order wins. For example, a language with
				// no entry but an "en" entry yields the "en" URL on the second pass.
				foundUrl = matchingEntries.get(0).url;
				break;
			}
		}
		
		if (foundUrl != null && ((DialogActivity) getContext()).canOpenUrl(foundUrl))
		{
			// Only display the icon if the URL can be opened.
			ClickableElement linkIcon = createButton(new OpenLinkAction(this, foundUrl),
					activity.getElement(1248));
			addButtonRow(linkIcon);
		}
		
		setTitle(state.getText(3060));
		
		whiteRadio = addRadioButton(nextY() + 8, new SetWhitePlayerAction(this),
				state.getText(3061));
		blackRadio = addRadioButton(nextY() + 8, new SetBlackPlayerAction(this),
				state.getText(3062));
		twoPlayersRadio = addRadioButton(nextY() + 8, new SetTwoPlayersAction(this),
				state.getText(3063));
		
		levelLabel = addLabel(nextY() + 8, state.getText(2980));
		List<DropdownItem> choices = new ArrayList<DropdownItem>();
		// Every level except PROFESSIONAL is offered, in enum order.
		for (Difficulty p : Difficulty.values())
			if (p != Difficulty.PROFESSIONAL)
				choices.add(new DropdownItem(p, LocalizedMessages.getLevelLabel(state.getTextTable(), p)));
		levelList = addSelector(nextY() + 8, choices);
		
		addButton(nextY() + 40, new StartGameAction(this), null, state.getText(3064));
		
		// Initialize game mode and level from the state.
		selectMode(state.playerColor);
		// selectMode has already run, so the dropdown's enabled state matches the mode before its
		// value is set.
		levelList.selectByValue(state.difficulty);
	}
	
	void selectMode(GameMode turn)
	{
		whiteRadio.selected = (turn == GameMode.PLAYER_WHITE);
		blackRadio.selected = (turn == GameMode.PLAYER_BLACK);
		twoPlayersRadio.selected = (turn == GameMode.TWO_PLAYERS);
		
		// The level controls are disabled only in two-player mode.
		levelLabel.setEnabled(turn != GameMode.TWO_PLAYERS);
		levelList.setEnabled(turn != GameMode.TWO_PLAYERS);
		// Redraws so that the new radio and enabled states appear.
		invalidate();
	}
}
