/*
 * Operations LuaJavaBridgePay invokes by reflection on the configured class, each given the
 * current Cocos2dxActivity first.
 */
package org.cocos2dx.lua.LuaJavaBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public interface LuaJavaProtocol 
{
	public abstract void pay(Cocos2dxActivity act, String ipa, String extension);
	public abstract void exit(Cocos2dxActivity act);
	public abstract void adInvokeEvent(Cocos2dxActivity act,String filed);
	public abstract void finshInit(Cocos2dxActivity act);

}
