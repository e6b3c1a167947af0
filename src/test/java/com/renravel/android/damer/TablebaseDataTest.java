/*
 * Checks the shipped endgame files against a fresh in-memory solve of every piece count from 2 to
 * TablebaseGenerator.MAX_PIECES. For each index it checks the decoder round trip, then the win
 * bit, then, for wins only, the chosen move's rank in the block's choice bytes.
 */
package com.renravel.android.damer;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** The shipped tables, read through TablebaseFile, against a fresh solve with the rules engine. */
public class TablebaseDataTest
{
	@Test
	public void shippedTablesMatchFreshSolve() throws Exception
	{
		TablebaseGenerator solved = new TablebaseGenerator(TablebaseGenerator.MAX_PIECES);
		for (int n = 2; n <= TablebaseGenerator.MAX_PIECES; n++)
		{
			TablebaseFile file = new TablebaseFile(new File("src/main/res/raw/endgame_russian_" + n), false);
			assertEquals(n, file.pieceCount);
			DataBlock moves = null;
			int wins = 0;
			for (int i = 0; i < solved.results[n].length; i++)
			{
				int[] board = solved.decoders[n].encode(i);
				if (board != null)
					assertEquals(i, solved.decoders[n].decode(board, null));
				boolean win = solved.results[n][i] == TablebaseGenerator.WIN;
				assertEquals("index " + i, win, file.getResult(i));
				// Block b's result bits are stored as block 2b and its choice bytes as block 2b +
				// 1; with blockSize 8192, index 8192 loads block 3, and wins restarts because
				// choices are stored only for wins, in index order.
				if (i % file.blockSize == 0)
				{
					moves = file.readBlock(i / file.blockSize * 2 + 1);
					wins = 0;
				}
				if (win)
					assertEquals("index " + i, solved.choices[n][i], moves.data[wins++]);
			}
			// This checks that every choice byte of the last block was consumed.
			assertEquals(wins, moves.data.length);
			file.reader.file.close();
		}
	}
}
