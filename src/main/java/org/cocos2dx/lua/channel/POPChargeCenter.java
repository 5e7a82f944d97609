/*
 * Wraps the MM purchase SDK. init builds an IAPListener with an IAPHandler, then sets the app info
 * on the shared Purchase instance and initializes it. charge places an order on the UI thread
 * using that instance and listener, so init must run before charge.
 */
package org.cocos2dx.lua.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class POPChargeCenter {

	public static String APPID = "";
	public static String APPKEY = "";
	private static String LEASE_PAYCODE = "";
	private static int PRODUCT_NUM = 1;
	private static boolean isNextTrue = false;
	private static IAPListener mListener;
	private static Context context;
	public static Purchase purchase;
	public static String mPaycode;
	public static Activity ac;
	
	public static Map<String, String> maps = new HashMap<String, String>();
	public static Map<String, String> maps2 = new HashMap<String, String>();

	public static ProgressDialog pb = null;

	public static void init(Activity a){
		context = a;
		IAPHandler iapHander = new IAPHandler(a);
		// 创建购买监听对象
		mListener = new IAPListener(a, iapHander);
		// 创建Purchase对象
		purchase = Purchase.getInstance();
		// 设置计费参数
		try {
			// Each SDK step has its own try block, so a setAppInfo failure is printed and init is
			// still attempted.
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static POPChargeCenter getInstance(){
		return new POPChargeCenter();
	}

	public static void charge(Activity a, String param, boolean signal) {
		// Only the text before the first "##" is used, so "P01##x" gives paycode "P01". A param
		// without "##" is used whole.
		final String paycode = param.split("##")[0];
		mPaycode = paycode;
		
		context = a;	
		Log.i("msg", "sdk付费： " + paycode);
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// The order uses the fixed PRODUCT_NUM of 1, and its results arrive in
					// mListener's onBillingFinish.
					purchase.order(context, mPaycode, PRODUCT_NUM, paycode, POPChargeCenter.isNextTrue, mListener);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("msg", "付费异常");
				}
			}
			
		});
		
	}
}
