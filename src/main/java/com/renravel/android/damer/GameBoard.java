package com.renravel.android.damer;

import java.util.List;

/**
 * Read access to rules, moves, history and board size, plus one piece reader.
 */
public interface GameBoard {

    GameBuilder getRules();
    List<BoardPosition> getMoves();

    BoardPosition getLastMove();
    List<BoardPosition> getHistory();

    int getWidth();
    int getHeight();
    GameType gameType();

    void getPiece(int x, int y, PieceSet out);
}
