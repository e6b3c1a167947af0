/*
 * Reads values of 1 to 32 bits from a byte stream, most significant bit first, carrying the partly
 * used byte across calls in currentByte and bitMask.
 */
package com.renravel.android.damer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Bit input stream
 */
public final class BitInputStream {

	public int currentByte;

	/**
	 * Zero means the current byte is used up, so the next bit read pulls a fresh byte from input.
	 */
	public int bitMask;

	private final InputStream input;

	public BitInputStream(InputStream input) {
		super();
		MathUtil.checkNotNull(input);
		this.input = input;
	}

	public final int readBits(int bits) throws IOException {
		MathUtil.checkTrue(bits > 0);
		MathUtil.checkTrue(bits <= 32);
		int result = 0;
		int counter = bits;
		while (counter > 0) {
			counter--;
			// Each new bit shifts the earlier ones left; e.g. byte 0xA0 read with readBits(3)
			// gives bits 1, 0, 1, so 5, and leaves bitMask at 0x10.
			result = result << 1;
			if (bitMask == 0) {
				currentByte = input.read();
				if (currentByte < 0) {
					throw new EOFException();
				}
				bitMask = 0x80;
			}
			boolean bit = (currentByte & bitMask) != 0;
			bitMask = bitMask >>> 1;
			if (bit) {
				result |= 1;
			}
		}
		return result;
	}
}
