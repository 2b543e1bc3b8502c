/*
 * Mutable holder whose two public fields stay null until set.
 */
package com.valvinor.texas;

/** A purchase asked for by the web charge page. */
public class GooglePayInfo {
	public String sku;
	public String extraData;
}
