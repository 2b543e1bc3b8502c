/*
 * Runs one Fortumo payment from intent extras: pyid is the product name, and serviceid with
 * appsecret names the service. It then shows a long toast naming the product and whether the
 * payment succeeded or failed, and finishes either way. FortumoTest sees the failed message when
 * PaymentActivity is not set to pay.
 */
package com.poektec.fortumo.pay;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import mp.PaymentActivity;
import mp.PaymentRequest;
import mp.PaymentResponse;

/** Makes the Fortumo payment of product pyid for serviceid and appsecret, shows the outcome and finishes. */
public class ValvinorFortumoPayActivity extends PaymentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String pyid = extras.getString("pyid");
		String serviceid = extras.getString("serviceid");
		// appsecret is left out of the log.
		Log.e("process", "Fortumo pay " + pyid + " serviceid=" + serviceid);
		makePayment(new PaymentRequest.PaymentRequestBuilder()
				.setService(serviceid, extras.getString("appsecret"))
				.setProductName(pyid)
				.build());
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse response) {
		finishWith("Payment of " + response.getProductName() + " succeeded");
	}

	@Override
	protected void onPaymentFailed(PaymentResponse response) {
		finishWith("Payment of " + response.getProductName() + " failed");
	}

	private void finishWith(String outcome) {
		Toast.makeText(this, outcome, Toast.LENGTH_LONG).show();
		finish();
	}
}
