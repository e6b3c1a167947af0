/*
 * Immutable record of a move: the piece set moved and its start and end positions, constructible
 * only inside the package.
 */
package com.renravel.android.damer;

public final class MoveRecord
{
	public final PieceSet piece;

	public final BoardPosition from;

	public final BoardPosition to;

	MoveRecord(PieceSet piece, BoardPosition from, BoardPosition to)
	{
		this.piece = piece;
		this.from = from;
		this.to = to;
	}
}
