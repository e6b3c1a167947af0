package com.renravel.android.damer;

import android.view.View;
import android.widget.EditText;

/**
 * Listener that changes the background alpha value of a field
 * when the focus changes.
 */
public final class FocusAlphaListener implements View.OnFocusChangeListener {
  private EditText field;

  /**
   * Creates listener bound to the given field.
   */
  public FocusAlphaListener(EditText field) {
    this.field = field;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    // An unfocused field gets alpha 80 of 255, about 31%. The field must have a background
    // drawable.
    field.getBackground().setAlpha(hasFocus ? 0xFF : 80);
  }
}
