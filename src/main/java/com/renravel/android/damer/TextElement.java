package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

/**
 * A Sprite showing laid-out text, sized from the lines the layout produced.
 */
public final class TextElement extends Sprite
{
	private final TextLayouts textLayout;
	
	public TextElement(int requestedWidth, String text, int textSize, Paint.Align align, int color)
	{
		MathUtil.checkNotNull(align);
		MathUtil.checkNotNull(text);
		
		// Convert desired Paint Align value to a Layout Alignment value.
		Layout.Alignment layoutAlignment;
		// Paint.Align is mapped to Layout.Alignment: LEFT becomes NORMAL, CENTER stays CENTER and
		// RIGHT becomes OPPOSITE.
		switch (align)
		{
		case LEFT:
			layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
			break;
		case CENTER:
			layoutAlignment = Layout.Alignment.ALIGN_CENTER;
			break;
		case RIGHT:
			layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		default:
			// The variable is given a value so that it is definitely assigned; any other Align
			// value goes to fail().
			layoutAlignment = null;
			MathUtil.fail();
		}
		
		textLayout = new TextLayouts(text, textSize, color, requestedWidth, layoutAlignment);
		
		// If alignment is to the left, this TextElement takes the width of its text; otherwise it takes
		// requestedWidth.
		setSize(layoutAlignment == Layout.Alignment.ALIGN_NORMAL ? textLayout.getMaxLineWidth() : requestedWidth,
				textLayout.getTextHeight());
	}
	
	@Override
	public final void draw(Canvas canvas)
	{
		// The enabled flag is passed to the layouts on every draw.
		textLayout.drawLayouts(canvas, enabled);
	}
}
