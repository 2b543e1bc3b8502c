/*
 * In PurchaseTest, the sku and extraData become the purchase's productId and developerPayload.
 */
package com.valvinor.texas.interfaces;

/** Called by the web charge page to buy sku on Google Play with extraData as the payload. */
public interface ValvinorJSCallGooglePlayInterface {
	void callGoogleIAB(String sku, String extraData);
}
