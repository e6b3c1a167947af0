package com.renravel.android.damer;

import java.util.List;

/**
 * Read access to rules, moves, history and board size, plus one piece setter.
 */
public interface GameBoard {

    GameOutcome getRules();
    PieceSet getMoves();

    BoardPosition getLastMove();
    List getHistory();
    List getPositions();

    int getWidth();
    int getHeight();

    void setPiece(int piece, int square, GameType newGameType);
}
