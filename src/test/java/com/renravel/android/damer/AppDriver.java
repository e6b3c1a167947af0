package com.renravel.android.damer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.Robolectric;

/** Drives the app in Robolectric as a user would: start, tap, look (native graphics: see package-info). */
final class AppDriver
{
	static DedicatedMain start()
	{
		DedicatedMain a = Robolectric.buildActivity(DedicatedMain.class).setup().get();
		idle();
		return a;
	}

	static GameController state(DedicatedMain a)
	{
		return (GameController) a.state;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** DOWN then UP at (x, y) in window pixels on what is shown (pending layout runs first), then idle. */
	static void tap(DedicatedMain a, float x, float y)
	{
		idle();
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	static void savePng(DedicatedMain a, File f) throws IOException
	{
		idle();
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		f.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
