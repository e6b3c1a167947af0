package com.renravel.android.damer;

import android.widget.ListView;

/**
 * Represents the position of a list, as determined by the position of its first visible element and
 * the top of that element.
 */
public final class ListPosition {
 
  /** Position of the first visible element, or -1 if it's not known. */
  public final int firstVisible;
  
  /** Offset of the first visible element's top from the list's top padding. */
  public final int topOffset;
  
  /**
   * Constructs a new list position based on the given view.
   */
  public ListPosition(ListView list) {
    if (list == null) {
      firstVisible = -1;
      topOffset = 0;
    } else {
      firstVisible = list.getFirstVisiblePosition();
      topOffset = list.getChildCount() == 0
          ? 0 : list.getChildAt(0).getTop() - list.getPaddingTop();
    }
  }
  
}
