// Stand-in for com.google.android.gms.ads.AdSize of Google's ads SDK (not on Maven Central):
// only the member the app uses, with the banner's height in dp.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
