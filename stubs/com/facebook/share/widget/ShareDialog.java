/*
 * Stand-in for the Facebook SDK (served only as AARs that this build cannot use; sign-in is not
 * rebuilt here): 
 * the share dialog. show() opens the share for result with the content as extras; the result that
 * comes back is cancelled unless a test's own setPosts(true) has the share posted.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	public static final int REQUEST_CODE = 0xface;
	private static boolean posts;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static void setPosts(boolean posting) {
		posts = posting;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				// Success needs both RESULT_OK and the posts flag; RESULT_OK without the flag
				// counts as a cancel, and any other code reaches onError.
				if (resultCode == Activity.RESULT_OK && posts) {
					callback.onSuccess(new Sharer.Result());
				} else if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
					callback.onCancel();
				} else {
					callback.onError(new FacebookException("share failed: " + resultCode));
				}
				return true;
			}
		});
	}

	public void show(ShareLinkContent content) {
		Intent share = new Intent("com.facebook.share")
				.putExtra("link", String.valueOf(content.getContentUrl()))
				.putExtra("title", content.getContentTitle())
				.putExtra("description", content.getContentDescription())
				.putExtra("image", String.valueOf(content.getImageUrl()));
		activity.startActivityForResult(share, REQUEST_CODE);
	}
}
