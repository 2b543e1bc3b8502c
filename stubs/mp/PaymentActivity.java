/*
 * Stand-in for the Fortumo payments SDK (billing is not rebuilt here): 
 * the activity that makes a payment. It answers each payment unpaid; only a test's own
 * setPays(true) makes it pay.
 */
package mp;

import android.app.Activity;

public class PaymentActivity extends Activity {

	private static boolean pays;

	public static void setPays(boolean paying) {
		pays = paying;
	}

	protected final void makePayment(PaymentRequest request) {
		// Reports the outcome before makePayment returns, with no payment screen.
		PaymentResponse response = new PaymentResponse(request.getProductName());
		if (pays) {
			onPaymentSuccess(response);
		} else {
			onPaymentFailed(response);
		}
	}

	protected void onPaymentSuccess(PaymentResponse response) {
	}

	protected void onPaymentFailed(PaymentResponse response) {
	}
}
