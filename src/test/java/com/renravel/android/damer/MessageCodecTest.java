/*
 * Checks the game server's binary format without the app running: requests must encode to exact
 * bytes, replies must decode to typed objects, and malformed replies must fail with IOException.
 */
package com.renravel.android.damer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** The wire format of the game server. */
public class MessageCodecTest
{
	/**
	 * Narrows each int to a byte so that unsigned values up to 255 can be written; 255 becomes -1.
	 */
	private static byte[] bytes(int... values)
	{
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	public void encodesRequests()
	{
		PlayerRegistration registration = new PlayerRegistration();
		registration.name = "Anna";
		assertArrayEquals(bytes(1, 4, 0, 'A', 'n', 'n', 'a'), MessageCodec.encode(registration));

		MoveRequest request = new MoveRequest();
		request.playerName = "Bo";
		request.playerId = 258;
		request.gameType = GameType.RUSSIAN;
		request.difficulty = Difficulty.HARD;
		request.games = 3;
		request.wins = 2;
		request.draws = 1;
		request.rating = -1;
		// Numbers go low byte first: playerId 258 (0x102) is 2, 1, 0, 0; the counts 3, 2 and 1
		// take four bytes each; and rating -1 is four 255s.
		assertArrayEquals(bytes(2, 2, 0, 'B', 'o', 2, 1, 0, 0, 1, 4, 3, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 255, 255, 255, 255),
				MessageCodec.encode(request));
	}

	@Test
	public void decodesReplies() throws IOException
	{
		assertTrue(MessageCodec.decode(bytes(3)) instanceof AckResponse);

		StatusResponse status = (StatusResponse) MessageCodec.decode(bytes(4, 1, 0x39, 0x30, 1, 0));
		assertEquals(StatusResponse.Code.PLAYER_EXISTS, status.code);
		// The bytes 0x39, 0x30, 1, 0, read low byte first, give 0x13039.
		assertEquals(0x13039, status.id);

		MoveResponse page = (MoveResponse) MessageCodec.decode(bytes(5, 12, 0, 255, 255, 2, 0,
				2, 0, 'A', 'b', 0xDC, 0x05, 1, 0, 'C', 255, 255));
		assertEquals(12, page.count);
		// Two 255 bytes read as a signed 16-bit -1, and 0xDC, 0x05 give 1500.
		assertEquals(-1, page.selectedPosition);
		assertEquals(2, page.entries.size());
		RankEntry first = (RankEntry) page.entries.get(0), second = (RankEntry) page.entries.get(1);
		assertEquals("Ab 1500 C -1", first.player + " " + first.rating + " " + second.player + " " + second.rating);
	}

	@Test
	public void rejectsMalformedReplies()
	{
		int[][] bodies = {
				{}, // empty body
				{ 9 }, // unknown type
				{ 1, 4, 0, 'A', 'n', 'n', 'a' }, // a request type
				{ 3, 0 }, // trailing byte
				{ 4, 255, 0, 0, 0, 0 }, // null code
				{ 4, 0, 1, 0 }, // cut off
				{ 5, 1, 0, 0, 0, 1, 0, 255, 255, 0, 0 }, // null player
		};
		for (int[] body : bodies)
		{
			try
			{
				MessageCodec.decode(bytes(body));
				fail(Arrays.toString(body));
			}
			catch (IOException expected)
			{
				// Every body must throw IOException; only the empty one is required to be an
				// EOFException.
				if (body.length == 0)
					assertTrue(expected instanceof EOFException);
			}
		}
	}
}
