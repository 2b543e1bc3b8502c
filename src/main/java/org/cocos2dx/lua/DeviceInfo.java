/*
 * Reads AppActivity.context, so it works only after AppActivity.onCreate has run.
 */
package org.cocos2dx.lua;

public class DeviceInfo {
	/** The app's id: its package name. */
	public static String get_app_id() {
		return AppActivity.context.getPackageName();
	}
}
