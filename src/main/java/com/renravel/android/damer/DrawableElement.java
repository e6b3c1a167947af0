package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A Sprite that stretches one Drawable over its own width and height on every draw.
 */
public final class DrawableElement extends Sprite
{
	private final Drawable drawable;
	
	/**
	 * The size comes from the requested values; the drawable's own intrinsic size is not used.
	 */
	public DrawableElement(int requestedWidth, int requestedHeight, Drawable drawable)
	{
		MathUtil.checkNotNull(drawable);
		this.drawable = drawable;
		
		setSize(requestedWidth, requestedHeight);
	}
	
	@Override
	public final void draw(Canvas canvas)
	{
		// Put a fresh rectangle into the Drawable object, and ask it to draw itself to the screen.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
	}
}
