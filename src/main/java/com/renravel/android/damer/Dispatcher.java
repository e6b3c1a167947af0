package com.renravel.android.damer;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

/** Hands network results to the main thread and turns request bytes into header text. */
public final class Dispatcher {

	private final Handler handler = new Handler(Looper.getMainLooper());

	void post(Runnable runnable) {
		handler.post(runnable);
	}

	// NO_WRAP: a header value may not end in a newline.
	String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
