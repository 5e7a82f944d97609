// Stand-in for the cocos2d-x engine's Lua bridge: there is no Lua state here, so each call logs the
// Lua function id and the value it hands over, which is what a run shows of Lua's side.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, luaFunctionId + ":" + value);
		return 0;
	}
}
