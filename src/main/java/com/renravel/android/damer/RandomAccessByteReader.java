/*
 * Reads single bytes and small integers from a RandomAccessFile at a movable position, through a
 * 1024-byte cache of the last block fetched. Callers may set position directly; read serves from
 * the cache when the position falls inside it and seeks and refetches otherwise.
 */
package com.renravel.android.damer;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

// buffered byte reader over a random access file
public final class RandomAccessByteReader {

	private int bufferLength;

	/**
	 * -1 marks the cache as empty, so the first read always seeks.
	 */
	private long bufferStart = -1;

	private final byte[] buffer = new byte[1024];

	public long position;

	public final RandomAccessFile file;

	public RandomAccessByteReader(RandomAccessFile file) {
		this.file = file;
	}

	public final int read() throws IOException {
		// A hit needs the position at or after the cached start and before its end; e.g. with
		// bufferStart 2048 and 1024 bytes cached, positions 2048 to 3071 are served without a
		// seek.
		if (bufferStart >= 0 && position >= bufferStart) {
			long index = position - bufferStart;
			if (index < bufferLength) {
				position++;
				return buffer[MathUtil.toIntChecked(index)] & 0xFF;
			}
		}
		// fetch
		file.seek(position);
		try {
			bufferLength = file.read(buffer);
			if (bufferLength < 0) throw new EOFException();
		} catch (IOException e) {
			// The cache is marked empty on failure so a later read does not trust a half-updated
			// bufferLength.
			bufferStart = -1;
			throw e;
		}
		bufferStart = position;
		position++;
		return buffer[0] & 0xFF;
	}

	public final int readInt(int bytes) throws IOException {
		MathUtil.checkTrue(bytes > 0);
		MathUtil.checkTrue(bytes <= 4);
		byte[] temp = new byte[bytes];
		for (int index = 0; index < temp.length; index++) {
			temp[index] = (byte)read();
		}
		// Bytes are read in file order, advancing position, and combined by Drawables.bytesToInt.
		return Drawables.bytesToInt(temp);
	}
}
