package com.renravel.android.damer;

/**
 * Material of a position, side to move first: its men and kings, then the opponent's. The other
 * fields are free for the Decoder.
 */
public final class Config
{
	public final int men, kings, opponentMen, opponentKings, depth, width, height, fontSize, colors, timeLimit;

	public Config(int men, int kings, int opponentMen, int opponentKings, int depth, int width, int height, int fontSize,
			int colors, int timeLimit)
	{
		this.men = men;
		this.kings = kings;
		this.opponentMen = opponentMen;
		this.opponentKings = opponentKings;
		this.depth = depth;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		this.colors = colors;
		this.timeLimit = timeLimit;
	}

	public final int getFirstCount()
	{
		return men + kings;
	}

	public final int getSecondCount()
	{
		return opponentMen + opponentKings;
	}
}
