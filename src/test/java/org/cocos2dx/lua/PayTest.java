/*
 * Checks the three pay paths with the start's default settings: China Mobile billing through
 * MainActivity, the n0stop charge command, and the MM SDK through POPChargeCenter. The billing
 * SDKs shown here charge nothing, so each test sets their answer and reads Lua's result as
 * "0##order" when paid and "1##order" when not.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import com.n0stop.n0base.N0Base;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay;
import org.cocos2dx.lua.channel.MainActivity;
import org.cocos2dx.lua.channel.POPChargeCenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The three pay paths (jobs 5, 6, 7), the bridge set up by the start. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private AppActivity activity;

	@Before
	public void start() {
		GameControllerBase.order = null;
		activity = Robolectric.setupActivity(AppActivity.class);
		// Applies the default settings, on which pay goes through MainActivity.
		LuaJavaBridgePay.getSetting(1, 2);
	}

	@Test
	public void chinaMobilePayAnswersLuaThroughMainActivity() {
		LuaJavaBridgePay.pay("p1", "600##A1", 31);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("p1", intent.getStringExtra("param"));
		// While p1's billing is still open, a second pay only toasts and no activity starts.
		LuaJavaBridgePay.pay("p2", "600##A2", 31);
		assertEquals("有未下行的付费", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Creating MainActivity runs the billing, which answers unpaid here; Lua gets "1##A1", the
		// open order is cleared and the activity finishes.
		MainActivity billing = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("1##A1", LuaSide.received(31));
		assertNull(GameControllerBase.order);
		assertTrue(billing.isFinishing());

		GameInterface.answerPaidForTest(true);
		LuaJavaBridgePay.pay("p1", "600##A1", 31);
		Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		assertEquals("0##A1", LuaSide.received(31));
	}

	@Test
	public void n0stopPayOnChannel0HandsTheChargeCommandOn() {
		// The second field, "0", switches the channel to the n0stop path.
		LuaJavaBridgePay.setAdController("1##0##x");
		LuaJavaBridgePay.pay("p1", "600##A1", 31);
		// The logged command carries p1 and 600 from the pay arguments.
		assertEquals("payctrl:pay?args=p1##600##chargepoint:xxxx#1#cpparam:1234567890123456&delayTime=1",
				ShadowLog.getLogsForTag(N0Base.TAG).get(0).msg);
	}

	@Test
	public void mmSdkShowsItsInitAndAnswersLuaForTheOpenOrder() {
		POPChargeCenter.init(activity);
		// Idling runs the posted init result so its toast shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());

		LuaJavaBridgePay.setAdController("1##0##x");
		LuaJavaBridgePay.pay("p1", "600##A1", 41);
		POPChargeCenter.charge(activity, "p1##600", false);
		assertEquals("1##A1", LuaSide.received(41));
		assertNull(GameControllerBase.order);

		// With this code set, the same charge answers Lua as paid.
		Purchase.answerPaidForTest("1030000");
		LuaJavaBridgePay.pay("p1", "600##A2", 41);
		POPChargeCenter.charge(activity, "p1##600", false);
		assertEquals("0##A2", LuaSide.received(41));
		assertNull(GameControllerBase.order);
	}
}
