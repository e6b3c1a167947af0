package com.renravel.android.damer;

/**
 * Material of a position, side to move first: rows/columns are its men/kings, tower/flags the
 * opponent's. The other fields are free for the Decoder.
 */
public final class Config
{
	public final int rows, columns, tower, flags, depth, width, height, fontSize, colors, timeLimit;

	public Config(int rows, int columns, int tower, int flags, int depth, int width, int height, int fontSize,
			int colors, int timeLimit)
	{
		this.rows = rows;
		this.columns = columns;
		this.tower = tower;
		this.flags = flags;
		this.depth = depth;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		this.colors = colors;
		this.timeLimit = timeLimit;
	}

	public final int getFirstCount()
	{
		return rows + columns;
	}

	public final int getSecondCount()
	{
		return tower + flags;
	}
}
