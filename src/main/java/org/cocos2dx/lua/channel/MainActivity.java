/*
 * Helper activity that ChannelPay starts to run one GameInterface billing or exit dialog per
 * launch, chosen by the static paySignal and exitSignal flags checked in onCreate. During billing
 * it shows a spinner that cannot be dismissed. The pay callback sends "0" or "1" plus
 * GameControllerBase.order to Lua, clears the order and finishes the activity. The SDK is
 * initialized once per process.
 */
package org.cocos2dx.lua.channel;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lua.GameControllerBase;
import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay;

public class MainActivity extends ListActivity {
	public static boolean paySignal = false;
	public static boolean exitSignal = false;
	private static int enterNum = 0;
	private MainActivity act;
	public ProgressDialog pb = null;
    
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        act = this;
        
        if (pb==null) {
            pb = new ProgressDialog(this);
            pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pb.setCancelable(false);
        }
		// enterNum is static, so initializeApp runs only on the first creation in the process and
		// is skipped on later launches.
		if (enterNum == 0) {
			GameInterface.initializeApp(this);
			enterNum ++;
		}
		
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				if ( pb != null)
					pb.cancel();

				String result = "";
				String signal = "";
				// Only code 1 succeeds. Code 2 and any other code both send "1", so code 3 with
				// order "A1" sends "1##A1".
				switch (resultCode) {
				case 1:
					result = "购买道具：[" + billingIndex + "] 成功！";
					signal = "0";
					break;
				case 2:
					result = "购买道具：[" + billingIndex + "] 失败！";
					signal = "1";
					break;
				default:
					result = "购买道具：[" + billingIndex + "] 取消！";
					signal = "1";
					break;
				}
				
				Log.i("msg--付费结果： ", result);
				Log.i("msg--付费标识： ", signal);
				LuaJavaBridgePay.payCallBack(signal+"##"+GameControllerBase.order);
				GameControllerBase.order = null;
				finish();
			}
		};
	
		if (paySignal) {
			Intent intent = getIntent();
			String myParam = intent.getExtras().getString("param");
			// The flag is cleared right after use so that a later launch for exit does not bill
			// again.
			paySignal = false;
			if (pb != null)
				pb.show();
			GameInterface.doBilling(this, 1, 2, myParam, null, payCallback);
		}
		
		if (exitSignal) {
			Log.i("msg", "退出");
			exitGame();
			exitSignal = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("msg", "销毁Activity");
	}

	private void exitGame() {
		Log.i("msg", "退出1");
		GameInterface.exit(act, new GameInterface.GameExitCallback() {
			// 确认退出游戏
			public void onConfirmExit() {
				Log.i("退出", "确定");
				MainActivity.this.finish();
				// Confirming finishes both this activity and the game activity held in
				// LuaJavaBridgePay.ac before ending the process.
				LuaJavaBridgePay.ac.finish();
				System.exit(0);
			}

			// 取消退出游戏
			public void onCancelExit() {
				Log.i("退出", "取消");
				act.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it never closes this activity while a billing or exit dialog is
		// pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
