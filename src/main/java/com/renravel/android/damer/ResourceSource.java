package com.renravel.android.damer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources read from one container: entries of a u16 id, a u32 length and the bytes,
 * little-endian, until the end of the stream.
 */
public final class ResourceSource {

	private final Map entries = new HashMap();

	/**
	 * True at a clean end on an entry boundary; false when the data is cut off mid-entry or an id
	 * repeats, keeping the entries read so far.
	 */
	public final boolean readFrom(InputStream in) throws IOException {
		try {
			byte[] id;
			while ((id = Drawables.readFully(in, 2)) != null) {
				int length = (int) Drawables.readLong(in, 4);
				byte[] data = length == 0 ? new byte[0] : Drawables.readFully(in, length);
				if (data == null || entries.containsKey(Drawables.bytesToInt(id)))
					return false;
				entries.put(Drawables.bytesToInt(id), data);
			}
		} catch (EOFException e) {
			return false;
		}
		return true;
	}

	/** Returns null when the id is absent. */
	public final byte[] getBytes(int id) {
		return (byte[]) entries.get(id);
	}
}
