package com.renravel.android.damer;

import java.util.EnumSet;

/** What the crash reporter needs from the app: facts for the report and the UI thread. */
public interface ReportContext {
	/** One "FIELD = value" line per field asked for. */
	String collectInfo(EnumSet<InfoField> fields);

	void runOnUiThread(Runnable action);
}
