/*
 * Holds the advertising and store settings for one build, chosen by a single build variant fixed
 * in the static initializer. The initializer builds one ad entry per edition and maps every build
 * variant to one of them. The getters then look up or switch on that same variant to give a
 * display label, the ad entry, store links and the debug and live flags. serverUrl lets the system
 * property damer.server replace a written URL.
 */
package com.renravel.android.damer;

import java.util.Map;

// stores information about advertising network settings for the build
public final class AdSettings
{
	// constants and variables
    private static final BuildVariant currentRegion; // tells the app which region we're building for
    private static final NamedEntry generalBannerConfig; // banner ads for the debug and all-in-one builds
    private static final NamedEntry brazilianBannerConfig; // edition targeting Brazil
    private static final NamedEntry jamaicanBannerConfig; // edition targeting Jamaica
    private static final NamedEntry russianBannerConfig; // edition targeting Russia
    private static final NamedEntry spanishBannerConfig; // edition targeting Spain
    private static final NamedEntry fullScreenConfig; // edition targeting the online variant -- fullscreen ads
    private static final Map configsByRegion; // associate build variant to ad settings

    	// sets the advertising settings for the region we're building for
    static
    {
		// Every getter reads this one value, so switching the build to another edition means
		// changing only this assignment.
		currentRegion = BuildVariant.RUSSIAN_GOOGLE;

		// Each entry takes an app id, an ad unit id and a theme. The debug and both all-in-one
		// variants share the general banner entry, and both online variants share the full-screen
		// entry.
		generalBannerConfig = new NamedEntry("YOUR_ADMOB_APP_ID", "YOUR_ADMOB_AD_UNIT_ID", Theme.BANNER);
		fullScreenConfig = new NamedEntry("YOUR_ADMOB_APP_ID", "YOUR_ADMOB_AD_UNIT_ID", Theme.FULL_SCREEN);
		brazilianBannerConfig = new NamedEntry("YOUR_ADMOB_APP_ID", "YOUR_ADMOB_AD_UNIT_ID", Theme.BANNER);
		jamaicanBannerConfig = new NamedEntry("YOUR_ADMOB_APP_ID", "YOUR_ADMOB_AD_UNIT_ID", Theme.BANNER);
		russianBannerConfig = new NamedEntry("YOUR_ADMOB_APP_ID", "YOUR_ADMOB_AD_UNIT_ID", Theme.BANNER);
		spanishBannerConfig = new NamedEntry("YOUR_ADMOB_APP_ID", "YOUR_ADMOB_AD_UNIT_ID", Theme.BANNER);
	
		// ad config per build variant
		configsByRegion =
				GameUtils.mapOf(
					BuildVariant.class, NamedEntry.class,
					BuildVariant.DEBUG, generalBannerConfig,
					BuildVariant.ALL_IN_ONE_GENERAL, generalBannerConfig,
					BuildVariant.ALL_IN_ONE_GOOGLE, generalBannerConfig,
					BuildVariant.ONLINE_GENERAL, fullScreenConfig,
					BuildVariant.ONLINE_GOOGLE, fullScreenConfig,
					BuildVariant.BRAZILIAN_GENERAL, brazilianBannerConfig,
					BuildVariant.BRAZILIAN_GOOGLE, brazilianBannerConfig,
					BuildVariant.JAMAICAN_GENERAL, jamaicanBannerConfig,
					BuildVariant.JAMAICAN_GOOGLE, jamaicanBannerConfig,
					BuildVariant.RUSSIAN_GENERAL, russianBannerConfig,
					BuildVariant.RUSSIAN_GOOGLE, russianBannerConfig,
					BuildVariant.SPANISH_GENERAL, spanishBannerConfig,
					BuildVariant.SPANISH_GOOGLE, spanishBannerConfig);
	}

    public static boolean isDebug()
    {
		// True only for the DEBUG variant; the regional and online variants all give false.
		return AdSettings.currentRegion == BuildVariant.DEBUG;
    }

    public static String getLabel()
    {
	    String str = null;

		// Each listed variant has its own label. Any other value reaches the default, which calls
		// MathUtil.fail and leaves the result null.
		switch (currentRegion) {
			case DEBUG:
				str = "debug";
				break;
			case ALL_IN_ONE_GOOGLE:
				str = "All-In-One Google";
				break;
			case ALL_IN_ONE_GENERAL:
				str = "All-In-One";
				break;
			case ONLINE_GOOGLE:
				str = "Online Google";
				break;
			case ONLINE_GENERAL:
				str = "Online";
				break;
			case BRAZILIAN_GOOGLE:
				str = "Brazilian Google";
				break;
			case BRAZILIAN_GENERAL:
				str = "Brazilian";
				break;
			case JAMAICAN_GOOGLE:
				str = "Jamaican Google";
				break;
			case JAMAICAN_GENERAL:
				str = "Jamaican";
				break;
			case RUSSIAN_GOOGLE:
				str = "Russian Google";
				break;
			case RUSSIAN_GENERAL:
				str = "Russian";
				break;
			case SPANISH_GOOGLE:
				str = "Spanish Google";
				break;
			case SPANISH_GENERAL:
				str = "Spanish";
				break;
			default:
				MathUtil.fail();
				str = null;
		}
		return str;
    }

    public static NamedEntry getAdConfig()
    {
		// Returns null once clearAdConfig has removed the current variant's entry.
		return (NamedEntry)configsByRegion.get(currentRegion);
    }

    public static void clearAdConfig()
    {
		// Only the current variant's entry is removed, so getAdConfig finds nothing for this build
		// afterwards while the other variants keep their entries.
		configsByRegion.remove(currentRegion);
    }

    public static String getStoreUrl()
    {
	    String s = null;

		// Only DEBUG and the GOOGLE variants have a case here. ALL_IN_ONE_GENERAL, ONLINE_GENERAL
		// and the regional GENERAL variants match no case and return null.
		switch (currentRegion) {
			case DEBUG:
				s = "market://details?id=com.example.games";
				break;
			case ALL_IN_ONE_GOOGLE:
				s = "market://details?id=com.example.games";
				break;
			case ONLINE_GOOGLE:
				s = "market://details?id=com.example.games.online";
				break;
			case BRAZILIAN_GOOGLE:
				s = "market://details?id=com.example.games.br";
				break;
			case JAMAICAN_GOOGLE:
				s = "market://details?id=com.example.games.jm";
				break;
			case RUSSIAN_GOOGLE:
				s = "market://details?id=com.example.games.ru";
				break;
			case SPANISH_GOOGLE:
				s = "market://details?id=com.example.games.es";
				break;
		}
	
		return s;
    }

    public static String getOnlineStoreUrl()
    {
		// Only the debug and Google all-in-one builds link to the online edition; every other
		// variant gets null.
		if (currentRegion == BuildVariant.DEBUG || currentRegion == BuildVariant.ALL_IN_ONE_GOOGLE)
		{
			return "market://details?id=com.example.games.online";
		}
		return null;
    }

    // the written URL, or the base in system property damer.server followed by path when it is set
    static String serverUrl(String writtenUrl, String path)
    {
		String base = System.getProperty("damer.server");
		// With the property set to base B and path /top, the result is B/top and writtenUrl is
		// ignored. With the property unset, writtenUrl is returned unchanged and path is unused.
		return base == null ? writtenUrl : base + path;
    }

	// returns false for the debug and all-in-one builds
    public static boolean isLive()
    {
		// The online and every regional variant fall into the default and count as live.
		switch (currentRegion) {
			case DEBUG:
				return false;
			case ALL_IN_ONE_GOOGLE:
				return false;
			case ALL_IN_ONE_GENERAL:
				return false;
			default:
				return true;
		}
	}
}
