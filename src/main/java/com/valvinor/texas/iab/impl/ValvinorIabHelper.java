/*
 * Keeps one shared helper: initHelper stores the activity and callback and binds the billing
 * service. onServiceConnected marks setup done once billing API version 3 supports inapp items.
 * startEnterPurchaseFlow opens the buy screen, and the activity must pass its results to
 * handleActivityResult. A purchase that fails to start, and every result carrying REQUEST_CODE,
 * each produce one getPayData call: either purchase data and signature, or error with an empty
 * sign.
 */
package com.valvinor.texas.iab.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.valvinor.texas.iab.IGooglePlayPaymentCallback;

/**
 * Google Play in-app billing: binds the billing service, starts a purchase's buy intent and hands
 * the purchase that comes back to the payment callback.
 */
public class ValvinorIabHelper {

	/**
	 * handleActivityResult ignores every other request code, so results meant for other screens
	 * pass through untouched.
	 */
	public static final int REQUEST_CODE = 10001;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static ValvinorIabHelper helper;

	private Activity activity;
	private IGooglePlayPaymentCallback callback;
	private IInAppBillingService service;
	private boolean setupDone;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IInAppBillingService.Stub.asInterface(binder);
			try {
				// isBillingSupported returns 0 when billing is supported; if it throws, this
				// assignment is skipped and setupDone stays false from initHelper.
				setupDone = service != null && service.isBillingSupported(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP) == 0;
			} catch (Exception e) {
				Log.e("IabHelper", "isBillingSupported failed: " + e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			setupDone = false;
		}
	};

	public static synchronized ValvinorIabHelper instance() {
		if (helper == null) {
			helper = new ValvinorIabHelper();
		}
		return helper;
	}

	/** Binds Google Play's billing service; debug logs the bind. */
	public void initHelper(Activity activity, IGooglePlayPaymentCallback callback, boolean debug) {
		this.activity = activity;
		this.callback = callback;
		// Both stay unset until onServiceConnected runs, and the bind delivers that later, not
		// during this call.
		service = null;
		setupDone = false;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		boolean bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (debug) {
			Log.i("IabHelper", "billing service bound=" + bound);
		}
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	/** Starts Google Play's purchase of sku, with extraData as its payload, for REQUEST_CODE. */
	public void startEnterPurchaseFlow(String sku, String extraData) {
		try {
			// Before the service connects, service is null and this throws; the catch below turns
			// any such failure into an error result.
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.e("IabHelper", "purchase of " + sku + " failed to start: " + e);
			callback.getPayData("error", "");
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// A cancel, a missing intent or missing purchase data all report error; on success the
		// signature extra is passed on as found.
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == Activity.RESULT_OK && purchaseData != null) {
			callback.getPayData(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
		} else {
			callback.getPayData("error", "");
		}
	}
}
