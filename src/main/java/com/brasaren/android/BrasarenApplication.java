/*
 * At application start, initializes MobileAds with the configured app id, but only when an ad
 * config exists and its adType is Theme.BANNER.
 */
package com.brasaren.android;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.renravel.android.damer.AdSettings;
import com.renravel.android.damer.Logger;
import com.renravel.android.damer.NamedEntry;
import com.renravel.android.damer.Theme;

public class BrasarenApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		NamedEntry adConfig = AdSettings.getAdConfig();
		if ((adConfig != null) && (adConfig.adType == Theme.BANNER)) {
			try {
				MobileAds.initialize(this, adConfig.appId);
			} catch (Exception ex) {
				// On failure the ad config is cleared and the exception is logged rather than
				// rethrown, so startup goes on.
				AdSettings.clearAdConfig();
				Logger.logUnexpected(ex);
			}
		}
	}
}
