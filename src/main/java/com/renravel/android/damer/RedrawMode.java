/*
 * Int constants for drawBoard's redraw modes; copyValues returns a copy of the shared array.
 */
package com.renravel.android.damer;

public final class RedrawMode {
  public static final int FULL = 1;
  public static final int PARTIAL = 2;
  public static final int HIGHLIGHT = 3;

  private static final int[] modeValues = { 1, 2, 3 };

  public static int[] copyValues() {
    return modeValues.clone();
  }
}
