/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge (the engine and the Lua game are not
 * rebuilt here): each call to Lua is logged under the tag "Lua" so that it can be seen.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Lua", luaFunctionName + "(" + value + ")");
	}

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Lua", "function " + luaFunctionId + "(" + value + ")");
	}

	/**
	 * Nothing is released; the call is only logged.
	 */
	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i("Lua", "release function " + luaFunctionId);
	}
}
