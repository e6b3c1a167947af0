package com.renravel.android.damer;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/** Draws board images and fills onto a Canvas, with one alpha for all of them. */
public final class CanvasDrawer {

	private final Canvas canvas;
	private final Paint paint = Drawables.createPaint();

	public CanvasDrawer(Canvas canvas) {
		this.canvas = canvas;
	}

	/** Alpha 0-255 of the images drawn next; ghost pieces use less than 255. */
	public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public final void fillRect(int x, int y, int w, int h, int argb) {
		Paint fill = new Paint();
		fill.setColor(argb);
		canvas.drawRect(x, y, x + w, y + h, fill);
	}

	/** A null image draws nothing. */
	public final void drawImage(Image image, int x, int y) {
		if (image != null)
			image.draw(canvas, x, y, paint);
	}

	/** Draws the w x h block of the image from (sx, sy) at (x, y); tiled images repeat. */
	public final void drawImage(Image image, int x, int y, int w, int h, int sx, int sy) {
		if (image.tiled) {
			Paint tile = new Paint(paint);
			BitmapShader shader = new BitmapShader(image.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Matrix matrix = new Matrix();
			matrix.setTranslate(x - sx, y - sy);
			shader.setLocalMatrix(matrix);
			tile.setShader(shader);
			canvas.drawRect(x, y, x + w, y + h, tile);
		} else
			canvas.drawBitmap(image.getBitmap(), new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), paint);
	}
}
