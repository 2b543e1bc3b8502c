/*
 * AppActivity forwards its lifecycle calls, new intents and activity results here, each after its
 * own super call. A false return from onPressBack lets the default back handling run.
 */
package com.valvinor.texas.interfaces;

import android.app.Activity;
import android.content.Intent;

/** What the activity hands on to the SDK bridge: its start and each of its callbacks. */
public interface SDKInterface {
	void initInterface(Activity context);

	void onStart(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onStop(Activity context);

	void onDestroy(Activity context);

	void onNewIntent(Intent intent);

	/** Returns true when the back press is handled. */
	boolean onPressBack();

	void activityResultHandler(int requestCode, int resultCode, Intent data);
}
