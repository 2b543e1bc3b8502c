/*
 * Stand-in for Google Play's billing service (billing is not rebuilt here). It says in-app billing
 * is supported and answers each purchase unpaid; only a test's own setPays(true) makes it pay, and
 * then it computes the purchase data and a signature from the buy request.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class InAppBillingStandIn extends IInAppBillingService.Stub {

	private static boolean pays;
	private final Context context;

	public InAppBillingStandIn(Context context) {
		this.context = context;
	}

	public static void setPays(boolean paying) {
		pays = paying;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
				.putExtra("packageName", packageName).putExtra("productId", sku).putExtra("developerPayload", developerPayload);
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/** What the purchase screen that a buy intent opened hands back to the app. */
	public static Intent answer(Intent purchase) throws JSONException, NoSuchAlgorithmException {
		Intent result = new Intent();
		if (!pays) {
			return result.putExtra("RESPONSE_CODE", 1);
		}
		String data = new JSONObject()
				.put("packageName", purchase.getStringExtra("packageName"))
				.put("productId", purchase.getStringExtra("productId"))
				.put("purchaseTime", System.currentTimeMillis())
				.put("purchaseState", 0)
				.put("developerPayload", purchase.getStringExtra("developerPayload"))
				.put("purchaseToken", UUID.randomUUID().toString())
				.toString();
		// The signature is a bare SHA-256 digest of the data, not Google Play's RSA signature, so
		// it will not verify against the app's public key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes());
		return result.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(digest, Base64.NO_WRAP));
	}
}
