/*
 * Holds one process-wide CallbackManager, and FacebookRequests.prepare registers its share
 * callback on it. The activity's results must reach activityResultHandler for that callback to
 * fire. logOut goes straight to the SDK's LoginManager, after which FacebookUserid returns null,
 * as AppActivityTest checks.
 */
package com.facebook.utils;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

/** The game's Facebook session: its callback manager, the signed-in user and signing out. */
public class FacebookInterfaces {

	private static FacebookInterfaces instance;
	/**
	 * Package-visible so FacebookRequests can register on the same manager that results are handed
	 * to.
	 */
	final CallbackManager callbackManager = CallbackManager.Factory.create();

	public static synchronized FacebookInterfaces shareInterface() {
		if (instance == null) {
			instance = new FacebookInterfaces();
		}
		return instance;
	}

	public void logOut() {
		LoginManager.getInstance().logOut();
	}

	/** Hands an activity result to the Facebook dialog that asked for it. */
	public void activityResultHandler(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/** The signed-in user's id, or null when nobody is signed in. */
	public static String FacebookUserid() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? null : token.getUserId();
	}
}
