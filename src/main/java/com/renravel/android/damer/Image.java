package com.renravel.android.damer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A PNG image from the resource data or the context's drawables, drawn at its own pixel size. Its
 * size is fixed at construction; the bitmap is kept while enabled and decoded again on demand.
 */
public final class Image {

	/** Set for images that repeat when drawn over a larger area. */
	final boolean tiled;
	private final byte[] data;
	private final Context context;
	private final int resId;
	private final int width, height;
	private Bitmap bitmap;

	public Image(byte[] png, boolean tiled) {
		this(png, null, 0, tiled);
	}

	public Image(Context context, int drawableResId, boolean tiled) {
		this(null, context, drawableResId, tiled);
	}

	private Image(byte[] data, Context context, int resId, boolean tiled) {
		this.data = data;
		this.context = context;
		this.resId = resId;
		this.tiled = tiled;
		bitmap = decode();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	private Bitmap decode() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bm = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
				: BitmapFactory.decodeResource(context.getResources(), resId, options);
		MathUtil.checkNotNull(bm);
		bm.setDensity(Bitmap.DENSITY_NONE);
		return bm;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int width() {
		return width;
	}

	public final int height() {
		return height;
	}

	public final Bitmap getBitmap() {
		if (bitmap == null)
			bitmap = decode();
		return bitmap;
	}

	/** true keeps the decoded bitmap, false drops it until it is needed again. */
	public final void setEnabled(boolean enabled) {
		if (enabled)
			getBitmap();
		else
			bitmap = null;
	}

	public final void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, Drawables.getFullPaint());
	}

	public final void draw(Canvas canvas, float x, float y, Paint paint) {
		canvas.drawBitmap(getBitmap(), x, y, paint);
	}
}
