/*
 * ValvinorIabHelper calls it when a purchase fails to start or a purchase result returns.
 */
package com.valvinor.texas.iab;

/** Receives a purchase's data and signature, or "error" first when no purchase came back. */
public interface IGooglePlayPaymentCallback {
	void getPayData(String data, String sign);
}
