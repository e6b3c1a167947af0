package com.renravel.android.damer;

/**
 * Command that updates the game when one or more of its settings have changed.
 */
final class OptionsSyncRunnable implements Runnable {
  
  private OptionsPanel owner; 
  
  OptionsSyncRunnable(OptionsPanel owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    Session session = owner.getController();
    session.soundEnabled = owner.animationToggle.selected;
    session.showCoordinates = owner.hintToggle.selected;
    session.framed = owner.boardToggle.selected;
    if (owner.soundToggle.selected != session.highlightEnabled) {
      session.highlightEnabled = owner.soundToggle.selected;
      ((DialogActivity) owner.getContext()).clearScreenCache();
    }
    if (owner.colorToggle.selected != session.portrait || owner.fontToggle.selected != session.keepScreenOn) {
      session.portrait = owner.colorToggle.selected;
      session.keepScreenOn = owner.fontToggle.selected;
      ((DialogActivity) owner.getContext()).applyOrientation();
    }
  }
  
}
