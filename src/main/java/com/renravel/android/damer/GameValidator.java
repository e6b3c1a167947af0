package com.renravel.android.damer;

/**
 * One shared engine for replaying stored games, tablebase trees and PDN checks; use it only while
 * holding LOCK.
 */
public final class GameValidator
{
	public static final Object LOCK = new Object();

	public static final MoveState sharedBuilder = new MoveState();

	public static byte[] pack(GameBuilder b)
	{
		return Drawables.encodeTree(b);
	}

	public static int countPieces(GameBuilder b)
	{
		Config config = b.getConfig();
		return config.getFirstCount() + config.getSecondCount();
	}

	public static void validate(PdnGame g, boolean writeResultTags) throws PdnException
	{
		synchronized (LOCK)
		{
			g.validate(sharedBuilder, writeResultTags);
		}
	}
}
