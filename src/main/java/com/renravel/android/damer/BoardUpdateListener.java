/*
 * Callback for ViewUpdate notifications; BoardMenu implements it to redraw and animate the board.
 */
package com.renravel.android.damer;

public interface BoardUpdateListener {

    void onBoardUpdate(ViewUpdate boardUpdate);
}
