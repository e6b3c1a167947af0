package com.renravel.android.damer;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Int-keyed string values for the saved state. Text form: Base64 of a 4-byte count, then per entry
 * a 4-byte key and a string, little-endian.
 */
final class StateBundle
{
	private final Map<Integer, String> values = new TreeMap<Integer, String>();

	void put(int key, Enum value)
	{
		putInt(key, value.ordinal());
	}

	void put(int key, String value)
	{
		values.put(key, value);
	}

	void putInt(int key, int value)
	{
		values.put(key, Integer.toString(value));
	}

	String get(int key)
	{
		return values.get(key);
	}

	int get(int key, int def)
	{
		try
		{
			return Integer.parseInt(values.get(key));
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/** The constant stored under key, or def when absent or out of range. */
	Enum get(int key, Enum[] enumValues, Enum def)
	{
		int i = get(key, -1);
		return (i >= 0 && i < enumValues.length) ? enumValues[i] : def;
	}

	String encode()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			Drawables.writeLong(out, values.size(), 4);
			for (Map.Entry<Integer, String> e : values.entrySet())
			{
				Drawables.writeLong(out, e.getKey(), 4);
				Drawables.writeString(out, e.getValue());
			}
		}
		catch (IOException e)
		{
			Logger.logUnexpected(e);
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** An absent or unreadable text gives an empty bundle. */
	static StateBundle decode(String text)
	{
		StateBundle bundle = new StateBundle();
		if (text != null)
			try
			{
				ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP));
				for (long n = Drawables.readLong(in, 4); n > 0; n--)
					bundle.values.put((int) Drawables.readLong(in, 4), Drawables.readString(in));
			}
			catch (IOException e)
			{
				bundle.values.clear();
			}
		return bundle;
	}
}
