/*
 * Receives purchase SDK callbacks and turns their codes into readable text. For orders, it reports
 * success or failure to Lua by calling LuaJavaBridgePay.payCallBack through reflection, with the
 * pending GameControllerBase.order appended. Only onInitFinish sends a message to the IAPHandler;
 * the other results are just printed. The shared static order field is cleared after every billing
 * result, so each order gets exactly one outcome.
 */
package org.cocos2dx.lua.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lua.GameControllerBase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler = null;
	private Activity context = null;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (Activity) context;
		this.iapHandler = iapHandler;
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	public void onInitFinish(String code) {
		// Message code 10000 carries the init reason text and reaches iapHandler through
		// sendToTarget.
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	public void onBillingFinish(String code, HashMap arg1) {
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// These three codes count as success; every other code takes the failure branch. Lua
		// receives "0##" on success and "1##" on failure, so order "A1" gives "0##A1".
		if ("1030000".equalsIgnoreCase(code) ||
			"1020000".equalsIgnoreCase(code) ||
			"1090003".equalsIgnoreCase(code)) {
			// With a null map, nothing is appended and no Lua callback is made on this branch, but
			// the order is still cleared below.
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				// Each field is appended only when it is present and not blank, for example
				// ",OrderID ： 123".
				if (leftday != null && leftday.trim().length() != 0) {
					result = result + "," + "剩余时间 ： " + leftday;
				}

				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result = result + "," + "OrderID ： " + orderID;
				}

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + "," + "Paycode:" + paycode;
				}

				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result = result + "," + "tradeID:" + tradeID;
				}

				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result = result + "," + "ORDERTYPE:" + ordertype;
				}

				/*
                mm计费成功后，在此回调给lua 接口，成功信息
                 */
	            try {  
	               // payCallBack is looked up as a static method, so invoke ignores its receiver.
	               // Any exception is swallowed, so the listener carries on to clear the order.
	               Class<?> c = Class.forName("org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay");
				   Method method = c.getMethod("payCallBack", String.class);
				   method.invoke(c, "0##" + GameControllerBase.order);
	            } catch (Exception e) {
				}  
				
			}
		} else {
			result = "订购结果：" + Purchase.getReason(code);

			/*
            mm计费失败后，在此回调给lua 接口，失败信息
             */
            try {  
               Class<?> c = Class.forName("org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay");
			   Method method = c.getMethod("payCallBack", String.class);
			   method.invoke(c, "1##" + GameControllerBase.order);
            } catch (Exception e) {
			}  
		}
		
		// Clearing here, after both branches, keeps a later order from reporting a stale id.
		GameControllerBase.order = null;
		System.out.println(result);
	}

	public void onQueryFinish(String code, HashMap arg1) {
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 1050000 is treated as already purchased; any other code reports the text from
		// Purchase.getReason.
		if (!"1050000".equals(code)) {
			result = "查询结果：" + Purchase.getReason(code);
		} else if (arg1 != null) {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result = result + "," + "剩余时间 ： " + leftday;
			}

			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result = result + "," + "OrderID ： " + orderID;
			}

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result = result + "," + "Paycode:" + paycode;
			}
		}
		System.out.println("商品购买信息" + result);
	}

	public void onUnsubscribeFinish(String code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
	}

}
