/*
 * HttpGetOrder.get calls it on its worker thread, and only after a successful request.
 */
package com.valvinor.texas.sdk;

/** Receives the body of a finished HTTP request. */
public interface ValvinorSdkOrderInterface {
	void HttpGetDataFinish(String data);
}
