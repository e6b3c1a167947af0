/*
 * Applies the theme picked in the options panel's theme list to the session and opens the change
 * screen, but only when the picked name differs from the current theme.
 */
package com.renravel.android.damer;

/**
 * Callback applying the selected theme when it differs from the current one.
 */
final class ItemChangedRunnable implements Runnable {

  private OptionsPanel owner;

  private ScreenListener onChange;

  ItemChangedRunnable(OptionsPanel owner, ScreenListener onChange) {
    this.owner = owner;
    this.onChange = onChange;
  }

  @Override
  public final void run() {
    Session session = owner.getController();
    NamedValue entry = owner.themeList.selectedItem;
    if (entry != null) {
      String name = (String) entry.value;

      // Picking the current theme again clears no cache and opens no screen.
      if (!session.theme.equals(name)) {
        ((DialogActivity) owner.getContext()).clearSkinCache();
        MathUtil.checkNotNull(name);
        session.theme = name;

        onChange.onScreen((DialogActivity) owner.getContext());
      }
    }
  }
  
}
