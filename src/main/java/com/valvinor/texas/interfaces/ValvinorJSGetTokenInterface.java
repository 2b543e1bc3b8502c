/*
 * A DoFortumo URL's query values start the Fortumo payment activity.
 */
package com.valvinor.texas.interfaces;

/** Called by the web charge page with the charge URL that it was given. */
public interface ValvinorJSGetTokenInterface {
	void get_jsp_dataUrl(String url);
}
