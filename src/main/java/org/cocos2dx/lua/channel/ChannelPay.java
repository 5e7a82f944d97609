/*
 * Entry points the game calls for channel setup, billing and exit. channelInit picks a listener
 * config string from GameInterface's music setting and passes it to LuaJavaBridgePay. pay and exit
 * set a static flag on MainActivity and start it, so that its onCreate runs the billing or the
 * exit dialog.
 */
package org.cocos2dx.lua.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay;

/**
 * 支付
 * 
 */
public class ChannelPay {
	public static String channelNum = "6017382672-7649920803"; //移动

	// 支付和enix监听
	public static void channelInit(Cocos2dxActivity act) {
		
        //enix
        String setString;
		// The two config strings differ only in their second field, and the choice depends on this
		// flag.
		boolean signal = GameInterface.isMusicEnabled();
		
		if (signal) {
			setString = ("2##0##1##1##0##1"); //signal 为true为有背景音
		}else{
			setString = ("2##1##1##1##0##1"); 
		}		
		LuaJavaBridgePay.setListener("org.cocos2dx.lua.GameControllerBase",act, setString);
        
	}

	// 计费，当游戏内有多个计费点需要判断不同参数进行计费
	public static void pay(Activity act, String channelNum, String ipa, String extension) {
		// The flag must be set before startActivity because MainActivity.onCreate reads it and
		// then clears it; only the "param" extra carries the billing point.
		MainActivity.paySignal = true;
		Intent intent = new Intent(act, MainActivity.class);
		Log.i("msg", "计费点：  " + ipa);
		intent.putExtra("param", ipa);
		act.startActivity(intent);
		
	}

	// 退出
	public static void exit(Activity act) {
		
		MainActivity.exitSignal = true;
		Intent intent = new Intent(act, MainActivity.class);
		act.startActivity(intent);
		
	}

}
