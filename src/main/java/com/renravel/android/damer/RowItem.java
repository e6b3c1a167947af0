/*
 * Wraps an Android view as a sized sprite and tags the view with its RowItem, so code holding the
 * view can get back to the item. The size is either given or worked out from the view.
 */
package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;

/**
 *
 * Single list item
 */
public final class RowItem extends Sprite {

	final View view;

	public RowItem(int width, View view) {
		super();
		MathUtil.checkNotNull(view);
		this.view = view;
		view.setTag(this);
		int height;
		// An EditText gets its height from one line of its text size plus vertical padding, rather
		// than from measure.
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			TextPaint paint = Drawables.createTextPaint(editText.getTextSize(), true);
			height = (int)TextLayouts.getFontHeight(paint) + editText.getPaddingTop() + editText.getPaddingBottom();
		} else {
			// Other views are measured at exactly the given width with unbounded height, and their
			// measured height is used.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		setSize(width, height);
	}

	public RowItem(int width, int height, View view) {
		super();
		MathUtil.checkNotNull(view);
		this.view = view;
		view.setTag(this);
		setSize(width, height);
	}

	@Override
	public final void draw(Canvas canvas) {
		// nothing to draw here
	}
}
