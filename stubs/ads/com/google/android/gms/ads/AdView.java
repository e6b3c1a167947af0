// Stand-in for com.google.android.gms.ads.AdView of Google's ads SDK (not on Maven Central): a
// plain grey View of the banner's height that loads nothing, with only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	private AdSize adSize;

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		setBackgroundColor(0xff808080);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int height = adSize == null ? 0 : (int) (adSize.height * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthSpec), height);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
