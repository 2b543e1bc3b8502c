/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * the SDK's start.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static boolean initialized;

	public static void sdkInitialize(Context context) {
		// The context is ignored; only the flag is set.
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
