/*
 * Drives LuaJavaBridgePay as Lua would. The setting test swaps setting strings through setListener
 * and checks channel, logging, pay and exit. The network test points the bridge's check URLs at a
 * local server whose status code the test switches, and pays until either the order goes through
 * or the network toast appears. GameControllerBase.order shows whether a pay went through.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Settings (job 2) and the network check (job 3), Lua's calls made by the test. */
@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgePayTest {
	private static final String CLASS_NAME = "org.cocos2dx.lua.GameControllerBase";
	private AppActivity activity;

	@Before
	public void start() {
		// order is static, so a value left by an earlier test would mislead the pay assertions.
		GameControllerBase.order = null;
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void getSettingAppliesTheFieldsOfTheSettingString() {
		// The channel is the first "##" field of the setting string: "2" here, and "1" after the
		// next setListener.
		assertEquals("2##0##1##1##0##1", LuaJavaBridgePay.getSetting(1, 2));
		assertEquals("2", LuaJavaBridgePay.channel);
		LuaJavaBridgePay.printLog("quiet");
		assertFalse(logged("quiet"));
		// With the default settings, pay takes the order id from the second field of "600##A1".
		LuaJavaBridgePay.pay("p1", "600##A1", 3);
		assertNull(ShadowToast.getLatestToast());
		assertEquals("A1", GameControllerBase.order);

		LuaJavaBridgePay.setListener(CLASS_NAME, activity, "1##x##1##a##b##0");
		assertEquals("1##x##1##a##b##0", LuaJavaBridgePay.getSetting(1, 2));
		assertEquals("1", LuaJavaBridgePay.channel);
		LuaJavaBridgePay.printLog("loud");
		assertTrue(logged("loud"));
		LuaJavaBridgePay.exit(4);
		// Exit hands Lua's function 4 a null, which LuaSide reads as "null".
		assertEquals("null", LuaSide.received(4));

		LuaJavaBridgePay.setListener(CLASS_NAME, activity, "1##x##1");
		// A setting string of three fields makes getSetting return an empty string.
		assertEquals("", LuaJavaBridgePay.getSetting(1, 2));
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("msg")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	private HttpServer network;
	/**
	 * Atomic because the server's handler thread reads the status while the test thread sets it.
	 */
	private final AtomicInteger answer = new AtomicInteger(200);

	@After
	public void stopNetwork() {
		if (network != null) {
			network.stop(0);
		}
	}

	@Test
	public void networkCheckLetsPayThroughOnlyWhileTheChannelUrlAnswers200() throws Exception {
		network = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		network.createContext("/", exchange -> {
			// -1 sends no response body; only the status code matters.
			exchange.sendResponseHeaders(answer.get(), -1);
			exchange.close();
		});
		network.start();
		String url = "http://127.0.0.1:" + network.getAddress().getPort() + "/";
		LuaJavaBridgePay.netWorkConnUrlIp = new String[] {url, url, url, url};
		LuaJavaBridgePay.wapProxyHost = "127.0.0.1";

		LuaJavaBridgePay.getSetting(1, 2);

		// Up from the start's settings; on channel "0" an error is retried through the WAP proxy,
		// then the flag falls.
		answer.set(500);
		LuaJavaBridgePay.setListener(CLASS_NAME, activity, "0##x##0##a##b##1");
		LuaJavaBridgePay.getSetting(1, 2);
		payUntilTheNetworkToast();

		answer.set(200);
		LuaJavaBridgePay.setListener(CLASS_NAME, activity, "1##x##0##a##b##1");
		LuaJavaBridgePay.getSetting(1, 2);
		// The check runs off the test thread, so pay is retried every 100 ms, for 5 s at most,
		// until an order goes through.
		for (int i = 0; i < 50 && GameControllerBase.order == null; i++) {
			Thread.sleep(100);
			LuaJavaBridgePay.pay("p1", "600##A1", 3);
		}
		assertEquals("A1", GameControllerBase.order);

		// On a channel other than "0" a failure brings the flag down with no proxy retry.
		answer.set(500);
		// Cleared so the loop waits for a new toast rather than the one from the channel "0"
		// round.
		ShadowToast.reset();
		payUntilTheNetworkToast();
	}

	private static void payUntilTheNetworkToast() throws InterruptedException {
		// Each round clears order, pays, then idles the main looper so a posted toast shows; it
		// stops at the first toast or after 50 rounds.
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			GameControllerBase.order = null;
			LuaJavaBridgePay.pay("p1", "600##A1", 3);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("网络信号不好，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(GameControllerBase.order);
	}
}
