/*
 * Holds one log tag string, reachable as Const.LOGTAG.
 */
package org.cocos2dx.lua;

public class Const {
	public static final String LOGTAG = "TexasPoker";
}
