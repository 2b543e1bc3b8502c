/*
 * Both request methods hand their URL and callback straight to HttpGetOrder.get, so the callback
 * runs on a worker thread and only on success; ValvinorInit only logs the package name.
 */
package com.valvinor.texas.sdk;

import android.app.Activity;
import android.util.Log;

/** The game server's requests: each a GET off the main thread whose body goes to the callback. */
public class ValvinorThirdSdk {

	public static void ValvinorInit(Activity activity) {
		Log.e("process", "ValvinorInit " + activity.getPackageName());
	}

	/** Asks the server for a new order id. */
	public static void ValvinorHttpRequsetOrderid(String url, ValvinorSdkOrderInterface callback) {
		HttpGetOrder.get(url, callback);
	}

	public static void ValvinorHttpRequsetString(String url, ValvinorSdkOrderInterface callback) {
		HttpGetOrder.get(url, callback);
	}
}
