package com.renravel.android.damer;

public final class MoveRecord
{
	public final PieceSet squares;

	public final BoardPosition from;

	public final BoardPosition to;

	/**
	 * Stores the references as passed, without null checks.
	 */
	MoveRecord(PieceSet squares, BoardPosition from, BoardPosition to)
	{
		this.squares = squares;
		this.from = from;
		this.to = to;
	}
}
