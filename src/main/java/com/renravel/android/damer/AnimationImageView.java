/*
 * Image view that, once its animation ends, calls finishAnimation on the owning board view's
 * session.
 */
package com.renravel.android.damer;

import android.content.Context;
import android.widget.ImageView;

final class AnimationImageView extends ImageView {
  private BoardView owner;

  AnimationImageView(BoardView boardView, Context context) {
    super(context);
    owner = boardView;
  }

  @Override
  protected final void onAnimationEnd() {
    super.onAnimationEnd();
    owner.getGame().finishAnimation();
  }
}
