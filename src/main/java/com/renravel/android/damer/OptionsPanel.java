package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Options view, where the player can configure the game.
 */
public final class OptionsPanel extends MenuScreen {

  /** Lists the available languages. */
  final DropdownSelector optionList;

  /** Lists the available skins. */
  final DropdownSelector themeList;
  
  /** Turns sound on and off. */
  final LabeledButton animationToggle;

  /** Takes every piece image from the skin instead of the defaults. */
  final LabeledButton soundToggle;

  /** Shows the last move and the move hints. */
  final LabeledButton hintToggle;
  
  /** Locks the portrait orientation. */
  final LabeledButton colorToggle;
  
  /** Keeps the screen on. */
  final LabeledButton fontToggle;
  
  /** Shows the notation around the board. */
  final LabeledButton boardToggle;
  
  /** Copies the toggle states to the session. */
  private final Runnable onChange = new OptionsSyncRunnable(this);
  
  /**
   * Constructs the screen.
   *
   * @param activity parent activity
   * @param back listener passed to the parent view
   * @param confirm screen to open after a selection
   * @param cancel screen to open after a language selection when the settings are disabled
   */
  public OptionsPanel(final DialogActivity activity, ScreenListener back, ScreenListener confirm, 
      ScreenListener cancel) {
    super(activity, back);
    MathUtil.checkNotNull(back);
    MathUtil.checkNotNull(confirm);
    MathUtil.checkNotNull(cancel);
    Session session = getController();
    buildMainMenu();
    setTitle(session.getText(3030));
    
    // Create the language picker.
    addLabel(nextY() + 8, session.getText(3031));
    int languageY = nextY();
    MathUtil.checkNotNull(activity);
    List languages = new ArrayList();
    StringBundle languageTable = activity.state.languages;
    for (String code : (Set<String>) languageTable.getLanguages()) {
      languages.add(new ResourceEntry(
          code, LocalizedMessages.getDefaultText(languageTable.getTable(code)), activity));
    }
    GameUtils.sortByName(languages);
    optionList = addSelector(languageY, languages);
    
    // Create the theme picker.
    addLabel(nextY() + 8, session.getText(3032));
    themeList = addSelector(nextY(), Drawables.listSkins(session, AdSettings.isLive()));
    
    animationToggle = addToggle(
        nextY() + 8,
        onChange,
        session.getText(3033));
    soundToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3034));
    hintToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3035));
    colorToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3036));
    fontToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3037));
    boardToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3038));
    
    optionList.selectByValue(session.language);
    themeList.selectByValue(session.theme);
    animationToggle.selected = session.soundEnabled;
    soundToggle.selected = session.highlightEnabled;
    hintToggle.selected = session.showCoordinates;
    colorToggle.selected = session.portrait;
    fontToggle.selected = session.keepScreenOn;
    boardToggle.selected = session.framed;
    
    optionList.onSelectionChanged = new ConfirmRunnable(this, confirm, cancel);
    themeList.onSelectionChanged = new ItemChangedRunnable(this, confirm);
  }	
}
