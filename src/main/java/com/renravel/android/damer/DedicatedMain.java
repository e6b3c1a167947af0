/*
 * Sets up the launcher activity for Russian draughts. createState builds a GameController with two
 * endgame table resources and a LayoutSet of the main resources, the menu background and five
 * skins. onCreate installs the crash reporter over the inherited state. collectInfo answers the
 * reporter as its ReportContext.
 */
package com.renravel.android.damer;

import android.os.Build;
import android.os.Bundle;

import java.util.EnumSet;

/**
 * The launcher activity: Russian draughts with its tablebases, resources and skins, and the crash
 * reporter.
 */
public final class DedicatedMain extends ScreenActivity implements ReportContext
{
	public DedicatedMain()
	{
		super(R.raw.toast_sound);
	}

	@Override
	public Session createState()
	{
		GameController controller = new GameController(this, GameType.RUSSIAN, new Dispatcher(),
				new int[] { R.raw.endgame_russian_2, R.raw.endgame_russian_3 }, 0, 0);
		controller.layouts = new LayoutSet(R.raw.res_main, R.drawable.menu_background, R.raw.skin_2100,
				R.raw.skin_2300, R.raw.skin_2400, R.raw.skin_2500, R.raw.skin_2600);
		return controller;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the Drawables wrapper gets the state field as the
		// superclass leaves it.
		CrashReporter.install(this, new Drawables(state));
	}

	/** One "FIELD = value" line per field asked. */
	@Override
	public String collectInfo(EnumSet<InfoField> fields)
	{
		StringBuilder info = new StringBuilder();
		for (InfoField field : fields)
		{
			String value;
			switch (field)
			{
			case APP_VERSION:
				value = "1.8 (" + AdSettings.getLabel() + ")";
				break;
			case ANDROID_VERSION:
				value = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
				break;
			// Any field other than the two versions, reports maker and model, e.g. "Acme X1".
			default:
				value = Build.MANUFACTURER + " " + Build.MODEL;
			}
			// Each field becomes one line, e.g. "ANDROID_VERSION = 13 (33)".
			info.append(field).append(" = ").append(value).append('\n');
		}
		return info.toString();
	}
}
