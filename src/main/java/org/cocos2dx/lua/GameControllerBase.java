/*
 * Implements LuaJavaProtocol, whose methods LuaJavaBridgePay calls by reflection on a configured
 * class name. pay records the second "##" field of extension as the pending order. On channel "0"
 * it builds a payctrl charge string for N0Base; on any other channel it hands off to ChannelPay.
 * While order is non-null, later pay calls only show a toast. finshInit starts a thread that polls
 * the static control field and passes it to LuaJavaBridgePay.setAdController once it is set.
 */
package org.cocos2dx.lua;

import android.util.Log;
import android.widget.Toast;

import com.n0stop.n0base.N0Base;
import com.popgame.view.ShowView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgePay;
import org.cocos2dx.lua.LuaJavaBridge.LuaJavaProtocol;
import org.cocos2dx.lua.channel.ChannelPay;

public class GameControllerBase implements LuaJavaProtocol
{
	/**
	 * Non-null once a pay request has been accepted; while set, every further pay call is refused
	 * with a toast.
	 */
	public static String order;
	public static String control = null;
    @Override
	public void pay(final Cocos2dxActivity act, String ipa, final String extension)
	{
        Log.i("msg", "付费：" + ipa);

        // Expects "amount##order...", e.g. "600##A1" gives amount "600" and order "A1"; with fewer
        // than two fields, strArry[1] throws ArrayIndexOutOfBoundsException.
        String[] strArry = extension.split("##");
        if (GameControllerBase.order == null) {
            GameControllerBase.order = strArry[1];
        	if(LuaJavaBridgePay.channel.equals("0")){
                String amount = extension.split("##")[0];
                order = extension.split("##")[1];
                String userInfo = "chargepoint:xxxx#1#cpparam:1234567890123456";
                String args =ipa+"##"+amount+"##"+userInfo;
                String ipaStr = "payctrl:pay?args="+args+"&delayTime=1";
                N0Base.runCharge(act, ipaStr);
            }
            else
        	{
        		ChannelPay.pay(act, LuaJavaBridgePay.channel, ipa, extension);
        	}
        }
        else
        {
        	// The toast must be shown on the UI thread and uses LuaJavaBridgePay.ac, not act.
        	LuaJavaBridgePay.ac.runOnUiThread(new Runnable()
    		{
    				@Override
    				public void run()
    				{
    					Toast.makeText(LuaJavaBridgePay.ac, "有未下行的付费", Toast.LENGTH_SHORT).show();
    				}
    		});
        }
	}

     public void exit(final Cocos2dxActivity act)
	{
		ChannelPay.exit(act);
	}

	@Override
	public void adInvokeEvent(Cocos2dxActivity act, String filed) {
        ShowView.startView(filed);
	}
	
	@Override
	public void finshInit(Cocos2dxActivity act)
	{
		Thread tr = new Thread(){
			@Override
			public void run(){
				super.run();
				// Checks every 500 ms and never gives up, so the thread lives until control is
				// assigned.
				while (control == null){
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				LuaJavaBridgePay.setAdController(control);
			}
		};
		tr.start();
	}

}
