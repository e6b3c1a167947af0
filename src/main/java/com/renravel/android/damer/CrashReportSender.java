package com.renravel.android.damer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds one crash report, logs it and POSTs it as UTF-8. The UI state is waited for up to a second
 * (the crashed thread may be the UI thread) and left out when it does not come. An interrupt while
 * waiting for it ends the thread with nothing logged or sent.
 */
final class CrashReportSender extends Thread {
	private final ReportContext reportContext;
	private final String stackTrace, exceptionText;
	final UiStateProvider uiStateProvider;

	CrashReportSender(ReportContext reportContext, UiStateProvider uiStateProvider, Throwable reason) {
		super("Crash sender");
		this.reportContext = reportContext;
		this.uiStateProvider = uiStateProvider;
		// Captured in the constructor, so this trace is of the thread that created the sender, not
		// of this thread.
		stackTrace = CrashReporter.formatStackTrace(new Exception().getStackTrace(), 2);
		// A null reason leaves this null, and EXCEPTION is then left out of the report. With no
		// message, the class name is followed straight by a newline.
		exceptionText = reason == null ? null : (reason.getClass().getName() + (reason.getMessage() == null ? '\n' : "(" + reason.getMessage() + ")\n") + CrashReporter.formatStackTrace(reason.getStackTrace(), 1));
	}

	@Override
	public final void run() {
		try {
			final String report = buildReport();
			Logger.logError(report);
			final byte[] bytes = report.getBytes(MathUtil.UTF8);
			try {
				final HttpURLConnection connection = (HttpURLConnection) new URL(AdSettings.serverUrl("http://reports.example/crash", "/crash")).openConnection();
				try {
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
					connection.connect();
					connection.getOutputStream().write(bytes);
					// The response code is read so the request completes. Its value is ignored.
					connection.getResponseCode();
				} finally {
					connection.disconnect();
				}
			} catch (IOException x) {
				// The report was already logged above, so a network failure loses only the upload.
				Logger.logUnexpected(x);
			}
		} catch (InterruptedException x) {
			return;
		}
	}

	private String buildReport() throws InterruptedException {
		final EnumMap<ReportField, String> data = new EnumMap<ReportField, String>(ReportField.class);
		data.put(ReportField.DATE, Drawables.formatDate(DateFormatType.DATE_TIME_UTC, new Date()));
		data.put(ReportField.INFO, reportContext.collectInfo(EnumSet.allOf(InfoField.class)));
		data.put(ReportField.STACK_TRACE, stackTrace);
		if (exceptionText != null) data.put(ReportField.EXCEPTION, exceptionText);

		StringBuilder sb = new StringBuilder();
		// The list's monitor is held for the whole copy.
		synchronized (CrashReporter.logLines) {
			for (String s : CrashReporter.logLines) {
				if (sb.length() > 0) sb.append('\n');
				sb.append(s);
			}
		}
		data.put(ReportField.TRACE_LOG, sb.toString());

		final CountDownLatch latch = new CountDownLatch(1);
		final AtomicReference<String> reference = new AtomicReference<String>();
		reportContext.runOnUiThread(new UiStateCapture(this, reference, latch));
		// Bounded well under the crashing thread's join, which blocks the UI thread when it crashed.
		if (latch.await(1, TimeUnit.SECONDS))
			data.put(ReportField.UI_STATE, reference.get());

		StringBuilder result = new StringBuilder(), defaultParts = new StringBuilder();
		// EnumMap iterates in ReportField declaration order. Fields in defaultFlags are moved
		// after all the others.
		for (Map.Entry<ReportField, String> entry : data.entrySet()) {
			(CrashReporter.defaultFlags.contains(entry.getKey()) ? defaultParts : result).append(entry.getKey().toString()).append(" = ").append(entry.getValue()).append('\n');
		}
		if (defaultParts.length() > 0) result.append(defaultParts);
		return result.toString();
	}
}
