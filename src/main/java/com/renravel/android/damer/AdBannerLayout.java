/*
 * Stacks the board view over an optional banner ad in a vertical layout and forwards pause, resume
 * and destroy to the ad view. The ad view is created and its first request loaded in the
 * constructor only when AdSettings returns a config. Otherwise adView stays null and each
 * lifecycle method skips it, while destroy still releases the board.
 */
package com.renravel.android.damer;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 *
 * Provides the google play ad support
 */
public final class AdBannerLayout extends LinearLayout implements LifecycleCallbacks {

	// fields

	public final BoardView board;

	private AdView adView;

	// constructors

	public AdBannerLayout(DialogActivity context, BoardView board) {
		super(context);
		setOrientation(VERTICAL);
		this.board = board;
		// Height 0 with weight 1 lets the board take all the space the banner leaves, so the
		// banner keeps its own height at the bottom.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
		this.addView(board, layoutParams);
		NamedEntry adConfig = AdSettings.getAdConfig();
		if (adConfig != null) {
			adView = new AdView(context);
			adView.setAdUnitId(adConfig.adUnitId);
			adView.setAdSize(AdSize.BANNER);
			addView(adView);
			AdRequest request;
			// Debug builds register a test device on the request; other builds send a plain
			// request.
			if (AdSettings.isDebug()) {
				request = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
			} else {
				request = new AdRequest.Builder().build();
			}
			adView.loadAd(request);
		}
	}

	// methods

	@Override
	public final void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public final void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public final void destroy() {
		if (null != adView) {
			adView.destroy();
		}
		board.release();
	}
}
