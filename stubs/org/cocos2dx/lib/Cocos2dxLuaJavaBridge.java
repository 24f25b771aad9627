// Stand-in for the cocos2d-x engine's Lua VM bridge: records which Lua function got which string in the Android log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d("Cocos2dxLuaJavaBridge", "function " + luaFunctionId + " " + value);
	}

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.d("Cocos2dxLuaJavaBridge", "global " + luaFunctionName + " " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.d("Cocos2dxLuaJavaBridge", "release " + luaFunctionId);
	}
}
