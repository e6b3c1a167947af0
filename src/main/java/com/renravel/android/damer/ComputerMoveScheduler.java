/*
 * Is handed to the SearchPool at construction; running it posts a ComputerMoveRunnable to the
 * controller's Handler, so the move is made on that Handler's thread.
 */
package com.renravel.android.damer;

final class ComputerMoveScheduler implements Runnable {
   final GameController controller;

   ComputerMoveScheduler(GameController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      this.controller.handler.post(new ComputerMoveRunnable(this));
   }
}
