package com.renravel.android.damer;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener that runs the given action.
 */
public final class EditorActionRunner implements TextView.OnEditorActionListener {
  private Runnable action;

  /**
   * Creates listener that runs the given action.
   */
  public EditorActionRunner(Runnable action) {
    this.action = action;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // IME action buttons pass a null event. For a hardware Enter key only the key-down runs the
    // action, so it runs once per press.
    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      action.run();
      return true;
    }
    return false;
  }
}
