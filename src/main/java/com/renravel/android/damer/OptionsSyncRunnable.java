/*
 * Copies the options panel's toggle states into the session whenever a toggle changes. Sound,
 * hints and notation are copied on every run, while the skin-image and screen settings do extra
 * work only when their values actually change.
 */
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
    session.soundEnabled = owner.soundToggle.selected;
    session.showCoordinates = owner.hintToggle.selected;
    session.framed = owner.notationToggle.selected;
    // The skin cache is cleared only on a real change, so other toggles leave it intact.
    if (owner.skinImagesToggle.selected != session.highlightEnabled) {
      session.highlightEnabled = owner.skinImagesToggle.selected;
      ((DialogActivity) owner.getContext()).clearSkinCache();
    }
    // If either setting changes, both are stored before the orientation is reapplied once.
    if (owner.portraitToggle.selected != session.portrait || owner.keepScreenOnToggle.selected != session.keepScreenOn) {
      session.portrait = owner.portraitToggle.selected;
      session.keepScreenOn = owner.keepScreenOnToggle.selected;
      ((DialogActivity) owner.getContext()).applyOrientation();
    }
  }
  
}
