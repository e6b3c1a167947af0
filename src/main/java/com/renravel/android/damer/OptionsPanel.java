package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Options view, where the player can configure the game.
 */
public final class OptionsPanel extends MenuScreen {

  /** Lists the available languages. */
  final DropdownSelector languageList;

  /** Lists the available skins. */
  final DropdownSelector themeList;
  
  /** Turns sound on and off. */
  final LabeledButton soundToggle;

  /** Takes every piece image from the skin instead of the defaults. */
  final LabeledButton skinImagesToggle;

  /** Shows the last move and the move hints. */
  final LabeledButton hintToggle;
  
  /** Locks the portrait orientation. */
  final LabeledButton portraitToggle;
  
  /** Keeps the screen on. */
  final LabeledButton keepScreenOnToggle;
  
  /** Shows the notation around the board. */
  final LabeledButton notationToggle;
  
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
    addBackground();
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
    languageList = addSelector(languageY, languages);
    
    // Create the theme picker.
    addLabel(nextY() + 8, session.getText(3032));
    themeList = addSelector(nextY(), Drawables.listSkins(session, AdSettings.isLive()));
    
    soundToggle = addToggle(
        nextY() + 8,
        onChange,
        session.getText(3033));
    skinImagesToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3034));
    hintToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3035));
    portraitToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3036));
    keepScreenOnToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3037));
    notationToggle = addToggle(
        nextY(),
        onChange,
        session.getText(3038));
    
    languageList.selectByValue(session.language);
    themeList.selectByValue(session.theme);
    soundToggle.selected = session.soundEnabled;
    skinImagesToggle.selected = session.highlightEnabled;
    hintToggle.selected = session.showCoordinates;
    portraitToggle.selected = session.portrait;
    keepScreenOnToggle.selected = session.keepScreenOn;
    notationToggle.selected = session.framed;
    
    languageList.onSelectionChanged = new ConfirmRunnable(this, confirm, cancel);
    themeList.onSelectionChanged = new ItemChangedRunnable(this, confirm);
  }	
}
