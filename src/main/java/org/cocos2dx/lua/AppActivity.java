/*
 * Initialises the pay channel with this activity after the engine's setup, then fetches the
 * control string from controlUrl on a new thread into GameControllerBase.control.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.channel.ChannelPay;
import org.cocos2dx.lua.channel.PayContent;

/**
 * The game activity: sets up the pay bridge, then fetches the ad control string that
 * GameControllerBase.finshInit waits for.
 */
public class AppActivity extends Cocos2dxActivity {
	public static String controlUrl = "http://127.0.0.1:8080/control"; //控制服务器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChannelPay.channelInit(this);

		// The fetch is network I/O, which Android forbids on the main thread.
		new Thread() {
			@Override
			public void run() {
				GameControllerBase.control = PayContent.executeHttpGet(controlUrl);
			}
		}.start();
	}
}
