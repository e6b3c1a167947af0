/*
 * Applies the language picked in the options panel's language list to the session. It then opens
 * the confirm screen when the session's text table is complete, and the cancel screen otherwise.
 */
package com.renravel.android.damer;

/**
 * Callback applying the selected language.
 */
final class ConfirmRunnable implements Runnable {

  private OptionsPanel owner;

  private ScreenListener confirm;
  
  private ScreenListener cancel;
  
  ConfirmRunnable(OptionsPanel owner, ScreenListener confirm, ScreenListener cancel) {
    this.owner = owner;
    this.confirm = confirm;
    this.cancel = cancel;
  }

  @Override
  public final void run() {
    Session device = owner.getController();
    NamedValue entry = owner.languageList.selectedItem;

    // With nothing selected, the language is left as it is and no screen opens.
    if (entry != null) {
      String code = (String) entry.value;
      MathUtil.checkNotNull(code);
      device.language = code;

      if (device.getTextTable().isComplete()) {
        confirm.onScreen((DialogActivity) owner.getContext());
      } else {
        cancel.onScreen((DialogActivity) owner.getContext());
      }
    }
  }
  
}
