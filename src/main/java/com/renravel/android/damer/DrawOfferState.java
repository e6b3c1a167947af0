/*
 * Records which side, if any, has a pending draw offer in a rated game.
 */
package com.renravel.android.damer;

public enum DrawOfferState {
   NONE,
   PLAYER_OFFERED,
   OPPONENT_OFFERED;
}
