/*
 * Packs values into a 1024-byte buffer, most significant bit first, and writes the buffer to out
 * each time all 8192 bits are filled, then zeroes it and restarts at bit 0. A buffer that is only
 * partly filled is not written by this code.
 */
package com.renravel.android.damer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 *
 * Writes data as a stream of bits
 */
public final class BitOutputStream {

	public final byte[] buffer = new byte[1024];

	public final OutputStream out;

	public int bitPosition;

	public boolean closed;

	public BitOutputStream(OutputStream out) {
		super();
		MathUtil.checkNotNull(out);
		this.out = out;
	}

	public final void writeBits(int value, int bits) throws IOException {
		MathUtil.checkTrue(!closed);
		MathUtil.checkTrue(bits > 0);
		MathUtil.checkTrue(bits <= 32);
		// The value masked to the given width must equal the value itself, so 5 cannot be written
		// with 2 bits.
		MathUtil.assertEqualInts(value & MathUtil.lowBitMask(bits), value);
		int bit = MathUtil.powerOfTwo(bits - 1);
		while (bit != 0) {
			boolean bitSet = (value & bit) != 0;
			if (bitSet) {
				int byteIndex = (bitPosition >> 3);
				int rest = bitPosition & 0x07;
				// Bits are only ORed in, which relies on the buffer being zeroed; writeBits(5, 3)
				// at position 0 sets bits 0 and 2, making buffer[0] 0xA0.
				buffer[byteIndex] |= MathUtil.powerOfTwo(0x07 - rest);
			}
			bitPosition++;
			if (bitPosition == 1024 * 8) {
				out.write(buffer);
				Arrays.fill(buffer, (byte)0);
				bitPosition = 0;
			}
			bit = bit >>> 1;
		}
	}
}
