/*
 * onCreate starts Adjust and then the SdkInterfaceImpl bridge. Later Android callbacks are
 * forwarded to the bridge after the super call, except back presses, which reach the bridge first.
 * Results from the Facebook share screen and the Google Play purchase screen come back through
 * onActivityResult, which is how the tests drive them.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.pocket.hk.texas.R;
import com.valvinor.texas.SdkInterfaceImpl;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts Adjust before anything tracks, then the SDK bridge that Lua calls,
 * and hands each Android callback on to it.
 */
public class AppActivity extends Cocos2dxActivity {

	public static Context context;
	SdkInterfaceImpl sdkInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept static for helpers such as DeviceInfo.get_app_id, which need onCreate to have run.
		context = this;
		AdjustConfig config = new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX);
		// Verbose logging keeps the Adjust log lines that AppTest.events parses.
		config.setLogLevel(LogLevel.VERBOSE);
		Adjust.onCreate(config);
		sdkInterface = new SdkInterfaceImpl();
		sdkInterface.initHandler();
		sdkInterface.initInterface(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkInterface.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdkInterface.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdkInterface.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkInterface.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkInterface.activityResultHandler(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The default back action runs only when the bridge reports the press unhandled.
		if (!sdkInterface.onPressBack()) {
			super.onBackPressed();
		}
	}
}
