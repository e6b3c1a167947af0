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
    session.animations = owner.animationToggle.selected;
    session.hints = owner.hintToggle.selected;
    session.boards = owner.boardToggle.selected;
    if (owner.soundToggle.selected != session.sound) {
      session.sound = owner.soundToggle.selected;
      ((DialogActivity) owner.getContext()).clearScreenCache();
    }
    if (owner.colorToggle.selected != session.colors || owner.fontToggle.selected != session.fonts) {
      session.colors = owner.colorToggle.selected;
      session.fonts = owner.fontToggle.selected;
      ((DialogActivity) owner.getContext()).applyOrientation();
    }
  }
  
}
