/*
 * Lists the filter choices for opponents; only the RATING constants have keys in
 * LocalizedMessages.
 */
package com.renravel.android.damer;

public enum OpponentFilter {

    ANY, SELECTED_PLAYER, NO_GUESTS,

    RATING_50, RATING_100, RATING_150, RATING_200;

}
