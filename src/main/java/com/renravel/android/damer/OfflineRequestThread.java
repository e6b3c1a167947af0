/*
 * Background thread that performs one server round trip for GameSender: an HTTP GET carrying the
 * encoded request in a "query" header, with connect and read timeouts of 5000 ms each. The whole
 * response body, or any exception, is posted to the sender's dispatcher as a ResponseHandler or
 * ErrorHandler, so the callbacks run there rather than on this thread.
 */
package com.renravel.android.damer;

import java.net.HttpURLConnection;
import java.net.URL;

final class OfflineRequestThread extends Thread {

	final GameSender sender;
	private String query;

	OfflineRequestThread(GameSender sender, String query) {
		super();
		this.sender = sender;
		this.query = query;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(AdSettings.serverUrl("https://games.example/offline", "/offline"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setRequestMethod("GET");
				connection.setUseCaches(false);
				connection.setRequestProperty("query", query);
				connection.connect();

				byte[] response = Drawables.readAll(connection.getInputStream());
				sender.dispatcher.post(new ResponseHandler(this, response));
			} finally {
				connection.disconnect();
			}
		} catch (Exception ex) {
			sender.dispatcher.post(new ErrorHandler(this, ex));
		}
	}
}
