/*
 * Reads Lua's side from the log, where each value handed to a Lua function appears as "id:value";
 * await also runs the main looper so posted hand-offs happen.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.shadows.ShadowLog;

/** Plays Lua's side: reads what the stand-in bridge logged for a Lua function id. */
final class LuaSide {

	/** The last value Lua function func was handed ("null" for null), or null if none. */
	static String received(int func) {
		String value = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			// The colon in the prefix keeps id 1 from matching "11:..."; for "11:1##3##x" and func
			// 11 the value is "1##3##x", and a later entry overrides an earlier one.
			if (item.msg.startsWith(func + ":")) {
				value = item.msg.substring((func + ":").length());
			}
		}
		return value;
	}

	/** Runs the main looper until Lua function func was handed a value, for 10 s at most. */
	static String await(int func) throws InterruptedException {
		for (int i = 0; i < 100 && received(func) == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return received(func);
	}
}
