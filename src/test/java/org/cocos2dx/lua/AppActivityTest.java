/*
 * Runs AppActivity under Robolectric against a local HTTP server that serves the control string.
 * It then calls LuaJavaBridgePay's static methods as Lua would and checks what reaches Lua through
 * LuaSide, what the ad SDK logged, and which activities start or finish.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.popgame.view.ShowView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay;
import org.cocos2dx.lua.channel.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (job 1), init finished (job 4), ads (job 8) and exit (job 9). */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private HttpServer controlServer;
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; it goes into controlUrl before setupActivity
		// because onCreate reads controlUrl to start the fetch.
		controlServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		controlServer.createContext("/control", exchange -> {
			// Of this control string the second "##" field, "3", becomes the bridge's channel once
			// finshInit runs.
			byte[] body = "1##3##x".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		controlServer.start();
		AppActivity.controlUrl = "http://127.0.0.1:" + controlServer.getAddress().getPort() + "/control";
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@After
	public void stop() {
		controlServer.stop(0);
	}

	@Test
	public void startHandsTheBridgeItsSettings() {
		// Before any setListener call, getSetting returns this default string.
		assertEquals("2##0##1##1##0##1", LuaJavaBridgePay.getSetting(1, 2));
	}

	@Test
	public void finshInitHandsTheControlStringToLua() throws Exception {
		// Registers 11 as the Lua function that finshInit answers and 12 as the one that
		// ADCallBack answers.
		LuaJavaBridgePay.getSetting(11, 12);
		LuaJavaBridgePay.finshInit();
		// await polls because the fetch started in onCreate runs on its own thread and may not be
		// done yet.
		assertEquals("1##3##x", LuaSide.await(11));
		assertEquals("3", LuaJavaBridgePay.channel);
	}

	@Test
	public void adsReachTheAdSdkAndComeBackToLua() {
		LuaJavaBridgePay.getSetting(11, 12);
		LuaJavaBridgePay.adInvokeEvent("banner");
		assertEquals("banner", ShadowLog.getLogsForTag(ShowView.TAG).get(0).msg);
		LuaJavaBridgePay.ADCallBack("shown");
		assertEquals("shown", LuaSide.received(12));
	}

	// Exit on other channels, straight to Lua's exit function: LuaJavaBridgePayTest's settings test.
	@Test
	public void exitAsksThroughMainActivityOnChannel2() {
		LuaJavaBridgePay.getSetting(11, 12);
		LuaJavaBridgePay.exit(21);
		// On channel "2", the default, exit starts MainActivity instead of answering Lua's
		// function 21.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity exitActivity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(exitActivity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// Back shows GameInterface's exit dialog; its negative button cancels, and idling the main
		// looper runs the click's work.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling closes only MainActivity: the game keeps running and Lua's exit function is
		// never called.
		assertTrue(exitActivity.isFinishing());
		assertFalse(activity.isFinishing());
		assertNull(LuaSide.received(21));
	}
}
