/*
 * Turns the sender's network callbacks into ViewUpdates flagged OFFLINE_NETWORK_REQUEST_COMPLETED,
 * carrying a localized message, a request and response pair, or nothing, and switches screens when
 * certain results arrive on the registration or leaderboard screen.
 */
package com.renravel.android.damer;

final class OnlineCallbacks implements GameCallback {
   private GameController controller;

   OnlineCallbacks(GameController controller) {
      this.controller = controller;
   }

   @Override
   public final void onOk() {
      byte onAccountScreen;
      // On REGISTRATION or LEADERBOARD an OK answer shows INCOMPATIBLE_VERSION instead of a
      // completion update.
      if (this.controller.viewType != Screen.REGISTRATION && this.controller.viewType != Screen.LEADERBOARD) {
         onAccountScreen = 0;
      } else {
         onAccountScreen = 1;
      }

      if (onAccountScreen != 0) {
         this.controller.showView(Screen.INCOMPATIBLE_VERSION);
      } else {
         this.notifyRequestCompleted();
      }

   }

   @Override
   public final void onTechnicalError() {
      this.notifyMessage(this.controller.getText(2907, new Object[0]));
   }

   @Override
   public final void onPlayerExists() {
      this.notifyMessage(this.controller.getText(2912, new Object[0]));
   }

   @Override
   public final void onRegistered() {
      // After registering from the registration screen the leaderboard is computed and shown;
      // elsewhere the views only hear that the request finished.
      if (this.controller.viewType == Screen.REGISTRATION) {
         this.controller.showLeaderboard();
      } else {
         this.notifyRequestCompleted();
      }

   }

   @Override
   public final void onError(Exception error) {
      // The error text comes from the controller's text table.
      this.notifyMessage(LocalizedMessages.getErrorMessage(this.controller.getTextTable(), error));
   }

   @Override
   public final void onResponse(MoveRequest request, MoveResponse response) {
      ViewUpdate update = new ViewUpdate(UpdateType.OFFLINE_NETWORK_REQUEST_COMPLETED);
      // Both must be non-null; they reach the views inside the update.
      MathUtil.checkNotNull(request);
      MathUtil.checkNotNull(response);
      update.request = request;
      update.response = response;
      this.controller.notifyViews(update);
   }

   private void notifyRequestCompleted() {
      this.controller.notifyViews(new ViewUpdate(UpdateType.OFFLINE_NETWORK_REQUEST_COMPLETED));
   }

   private void notifyMessage(String message) {
      ViewUpdate update = new ViewUpdate(UpdateType.OFFLINE_NETWORK_REQUEST_COMPLETED);
      update.message = message;
      this.controller.notifyViews(update);
   }
}
