/*
 * Builds one string from all the games, each validated only when asked, with its tags followed by
 * its movetext.
 */
package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Writes games as PDN text: the seven standard tags first, then the rest sorted, a blank line and
 * the movetext.
 */
public final class PdnWriter
{
	private static final List<String> firstTags = Arrays.asList("Event", "Site", "Date", "Round", "White", "Black", "Result");

	public static String write(List<PdnGame> games, boolean validate)
	{
		StringBuilder sb = new StringBuilder();
		for (PdnGame game : games)
		{
			if (validate)
			{
				try
				{
					GameValidator.validate(game, true);
				}
				catch (PdnException e)
				{
					// A game that fails validation is only logged and is still written.
					Logger.logUnexpected(e);
				}
			}
			List<String> keys = new ArrayList<String>(game.tags.keySet());
			keys.removeAll(firstTags);
			Collections.sort(keys);
			List<String> order = new ArrayList<String>(firstTags);
			order.addAll(keys);
			for (String key : order)
			{
				Object value = game.tags.get(key);
				// Absent standard tags are skipped, so tags {Result, Annotator, Black} come out as
				// Black, Result, Annotator.
				if (value != null)
				{
					sb.append('[').append(key).append(" \"")
						.append(value.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append("\"]\n");
				}
			}
			sb.append('\n').append(game.moveText).append("\n\n");
		}
		return sb.toString();
	}
}
