package com.renravel.android.damer;

import java.util.Arrays;

/**
 * A PDN text, FEN or move that cannot be read; the arguments fill the localized message.
 */
public final class PdnException extends Exception
{
	public final PdnErrorCode code;

	public final Object[] arguments;

	public PdnException(PdnErrorCode code, Object... arguments)
	{
		super(code + " " + Arrays.toString(arguments));
		this.code = code;
		this.arguments = arguments;
	}
}
