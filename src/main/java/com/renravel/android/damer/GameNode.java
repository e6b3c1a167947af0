/*
 * A node in a game tree: children holds further GameNode objects, the first child continues the
 * main line, and reset returns the node to its empty, uncompleted state.
 */
package com.renravel.android.damer;

import java.util.ArrayList;
import java.util.List;

public final class GameNode
{
	public Comment annotation;

	public final List children = new ArrayList();

	String comment;

	Result result = Result.UNCOMPLETED;

	public final void setResult(Result result)
	{
		MathUtil.checkNotNull(result);
		this.result = result;
	}

	public final void reset()
	{
		annotation = null;
		children.clear();
		result = Result.UNCOMPLETED;
		comment = null;
	}
}
