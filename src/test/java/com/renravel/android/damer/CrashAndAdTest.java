package com.renravel.android.damer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brasaren.android.BrasarenApplication;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The crash report and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndAdTest
{
	@Test
	public void anUncaughtExceptionIsPostedToTheReportServer() throws Exception
	{
		StandInServer server = StandInServer.start(0);
		OnlineTest.useServer("http://127.0.0.1:" + server.port());
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		try
		{
			AppDriver.start();
			// the log and the UI state keep every argument
			CrashReporter.logCall("m", "a", null);
			assertTrue(CrashReporter.logLines.get(CrashReporter.logLines.size() - 1).endsWith(" m(a,NULL)"));
			assertEquals("a = 1, b = 2, c = NULL", GameUtils.describe(false, "a", "1", "b", "2", "c", null));
			Thread crashing = new Thread(() -> { throw new IllegalStateException("test crash"); });
			crashing.start();
			OnlineTest.waitFor(() -> !crashing.isAlive()); // its handler waits for the report to be sent
			String report = server.crashReports.get(0);
			assertTrue(report, report.contains("EXCEPTION = java.lang.IllegalStateException(test crash)"));
			assertTrue(report, report.contains("APP_VERSION = 1.8 (Russian Google)"));

			// A crash on the main thread (this one) holds the UI state back; the report goes out without it.
			AppDriver.start();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("main crash"));
			assertTrue(server.crashReports.get(1).contains("EXCEPTION = java.lang.IllegalStateException(main crash)"));
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(previous);
			server.stop();
			System.clearProperty("damer.server");
		}
	}

	@Test
	public void theBoardHasTheAdBannerBelowIt() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		assertTrue(a.getApplication() instanceof BrasarenApplication);
		assertNotNull(AdSettings.getAdConfig()); // the ad SDK set-up did not fail
		OnlineTest.tapButton(a, NewGameAction.class);
		OnlineTest.tapButton(a, StartGameAction.class);
		AdBannerLayout layout = (AdBannerLayout) a.contentView;
		assertSame(layout.board, layout.getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof AdView);
	}
}
