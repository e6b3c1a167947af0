package com.renravel.android.damer;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * What changed, sent from GameController to the content view.
 */
public final class ViewUpdate
{
	public final Set<UpdateType> changes = EnumSet.noneOf(UpdateType.class);
	public MoveRecord move;
	public MoveRequest request;
	public MoveResponse response;
	public String message;

	public ViewUpdate(UpdateType... types)
	{
		add(types);
	}

	public void add(UpdateType... types)
	{
		Collections.addAll(changes, types);
	}

	/** True when any of the types is set. */
	public boolean has(UpdateType... types)
	{
		for (UpdateType type : types)
			if (changes.contains(type))
				return true;
		return false;
	}
}
