package com.renravel.android.damer;

public abstract class ClickableElement extends Sprite
{
	ClickableElement(Runnable action)
	{
		this.action = action;
	}
	
	/** Action of this item. */
	Runnable action;
	
	/** True while this item is pressed. */
	boolean pressed;
	
	/**
	 * Hit test. The right and bottom edges are exclusive.
	 */
	public final boolean contains(int x, int y)
	{
		return (x >= left && x < left + width && y >= top && y < top + height);
	}
}
