/*
 * Holds the sizes and positions BoardView computes on a full redraw and later reads to draw and
 * map touches; logical panel units map to screen pixels.
 */
package com.renravel.android.damer;

import android.graphics.Point;
import android.graphics.PointF;

final class BoardLayout {
  float cellScale;
  float boardScale;
  final PointF origin = new PointF();
  final PointF boardOrigin = new PointF();
  final Point[] pieceSlots = new Point[3];
  final Point pieceSize = new Point();
  final Point panelPosition = new Point();
  boolean compact;
  int lowerOffset;

  /**
   * Example: origin.x 40, cellScale 0.5 and logX 100 give 90.
   */
  public final float toScreenX(int logX) {
    return origin.x + logX * cellScale;
  }

  public final float toScreenY(int logY) {
    return origin.y + logY * cellScale;
  }
}
