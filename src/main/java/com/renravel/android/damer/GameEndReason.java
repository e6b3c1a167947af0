/*
 * Plain enum of five game end reasons, with no fields or behaviour.
 */
package com.renravel.android.damer;

public enum GameEndReason {

    TIME_UP,

    LOST_CONNECTION,

    REJECT,

    RESIGN,

    DRAW_ACCEPTED;

}
