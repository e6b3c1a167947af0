// Stand-in for com.google.android.gms.ads.AdRequest of Google's ads SDK (not on Maven Central):
// only the members the app calls, doing nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
