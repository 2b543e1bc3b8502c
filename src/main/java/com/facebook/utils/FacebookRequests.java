/*
 * Shows a Facebook link share for a Lua caller and sends one word back to that caller: posted,
 * cancelled or failed. All state is static, so the activity from the constructor and the dialog
 * built in prepare serve every later shareLinks call. prepare must run once first, and the
 * activity must be a Cocos2dxActivity. The Lua function id is stored before the dialog opens, and
 * the callback answers whichever id is stored.
 */
package com.facebook.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/** Facebook shares for Lua: each share's result goes back to the Lua function that asked for it. */
public class FacebookRequests {

	private static Activity activity;
	private static ShareDialog shareDialog;
	private static int shareFunc;

	public FacebookRequests(Activity context) {
		activity = context;
	}

	public void prepare() {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(FacebookInterfaces.shareInterface().callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				callLua(shareFunc, "posted");
			}

			@Override
			public void onCancel() {
				callLua(shareFunc, "cancelled");
			}

			@Override
			public void onError(FacebookException error) {
				Log.e("process", "share failed: " + error.getMessage());
				callLua(shareFunc, "failed");
			}
		});
	}

	/** Shows the share that share_link_param's JSON describes; its result goes to Lua function func. */
	public static void shareLinks(String json, int func) {
		// A missing contentURL or imageURL makes getString throw, so the share is only logged,
		// nothing opens and func is never called; a missing title or description just stays null.
		try {
			JSONObject info = new JSONObject(json);
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(info.getString("contentURL")))
					.setContentTitle(info.optString("contentTitle", null))
					.setContentDescription(info.optString("contentDescription", null))
					.setImageUrl(Uri.parse(info.getString("imageURL")))
					.build();
			shareFunc = func;
			shareDialog.show(content);
		} catch (JSONException e) {
			Log.e("process", "shareLinks: " + e.getMessage());
		}
	}

	/**
	 * Lua runs on the GL thread, so the call is posted there; each func gets one result and is
	 * then released.
	 */
	private static void callLua(final int func, final String result) {
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, result);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
			}
		});
	}
}
