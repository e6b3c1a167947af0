package com.renravel.android.damer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Runs the app for a person (not part of the test run):
 * mvn test -Dtest=RunApp -Dtaps="x,y;x,y" writes target/screens/00.png, then NN.png after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void run() throws Exception
	{
		StandInServer server = StandInServer.start(0);
		System.setProperty("damer.server", "http://127.0.0.1:" + server.port());
		try
		{
			DedicatedMain app = AppDriver.start();
			AppDriver.savePng(app, new File("target/screens/00.png"));
			int n = 0;
			for (String tap : System.getProperty("taps", "").split(";"))
				if (!tap.trim().isEmpty())
				{
					String[] xy = tap.split(",");
					AppDriver.tap(app, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
					// the computer's answer comes from a search thread
					while (AppDriver.state(app).moveState == TurnState.COMPUTER)
					{
						Thread.sleep(50);
						AppDriver.idle();
					}
					AppDriver.savePng(app, new File(String.format("target/screens/%02d.png", ++n)));
				}
		}
		finally
		{
			server.stop();
		}
	}
}
