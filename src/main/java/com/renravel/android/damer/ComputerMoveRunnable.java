/*
 * Applies the search pool's best move on the handler's thread, turning its index into notation
 * through the board, but only while the controller still expects a computer move.
 */
package com.renravel.android.damer;

final class ComputerMoveRunnable implements Runnable {
   private ComputerMoveScheduler scheduler;

   ComputerMoveRunnable(ComputerMoveScheduler scheduler) {
      this.scheduler = scheduler;
   }

   @Override
   public final void run() {
      // cancelPendingMoves sets the state back to MAN before it stops the search, so a runnable
      // posted after that point does nothing.
      if (this.scheduler.controller.moveState == TurnState.COMPUTER) {
         ViewUpdate update = new ViewUpdate();
         this.scheduler.controller.makeMove(this.scheduler.controller.board.moveAt(this.scheduler.controller.searchPool.takeBestMove(), this.scheduler.controller.board), update);
         this.scheduler.controller.notifyViews(update);
      }

   }
}
