/*
 * Holds a comment text, which MathUtil.checkNotNull rejects when null, plus a label and annotation
 * that are optional.
 */
package com.renravel.android.damer;

public final class Comment
{
	public Comment(String text)
	{
		MathUtil.checkNotNull(text);
		this.text = text;
	}

	String label;

	Annotation annotation;

	final String text;
}
