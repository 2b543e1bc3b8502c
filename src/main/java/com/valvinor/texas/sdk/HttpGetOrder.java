/*
 * Runs each GET on a new thread and joins the response lines into one string for a
 * ValvinorSdkOrderInterface; httpGetOrderid only logs that body. A failed request is logged and
 * never calls back, so a caller waiting on the callback hears nothing.
 */
package com.valvinor.texas.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetOrder {

	/** Sends a report to the game's server; its answer is only logged. */
	public static void httpGetOrderid(String url) {
		get(url, new ValvinorSdkOrderInterface() {
			@Override
			public void HttpGetDataFinish(String data) {
				Log.e("process", "httpGetOrderid data=" + data);
			}
		});
	}

	/**
	 * A plain HTTP GET off the main thread. The body goes to the callback on that thread; a failed
	 * request is logged and calls nothing.
	 */
	static void get(final String url, final ValvinorSdkOrderInterface callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder body = new StringBuilder();
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
						// readLine drops line breaks, so a body of 55 and ok on two lines arrives
						// as 55ok.
						for (String line; (line = reader.readLine()) != null; ) {
							body.append(line);
						}
						reader.close();
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					Log.e("process", "GET " + url + " failed: " + e);
					return;
				}
				callback.HttpGetDataFinish(body.toString());
			}
		}).start();
	}
}
