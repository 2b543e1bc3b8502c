/*
 * Reads the secure setting through the given context's resolver; TrackingTest sets it to check the
 * device id in report URLs.
 */
package org.renmeto.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceHelper {
	/** The device's ANDROID_ID. */
	public static String GetDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
