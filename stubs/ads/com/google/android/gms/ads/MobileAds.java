// Stand-in for com.google.android.gms.ads.MobileAds of Google's ads SDK (not on Maven Central):
// only the member the app calls, doing nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, String appId) {
	}
}
