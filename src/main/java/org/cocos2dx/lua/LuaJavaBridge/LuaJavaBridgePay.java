/*
 * Static bridge between Lua scripts and a Java protocol class. setListener stores the class name,
 * activity and control string. getSetting stores the Lua handles and parses the control string
 * into the channel, network and logging flags. pay, exit, adInvokeEvent and finshInit forward to
 * the protocol class by reflection. payCallBack, ADCallBack, gameExit and setAdController return
 * results to stored Lua handles on the GL thread. setListener must come first, since every thread
 * post dereferences ac.
 */
package org.cocos2dx.lua.LuaJavaBridge;

import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class LuaJavaBridgePay 
{

	public static Cocos2dxActivity ac = null;
	public static Cocos2dxActivity ADActivity = null;
	
	private static String className;
	
	private static String controlStr;
	
	public static String channel;
	
	/**
	 * Lua function handles; each callback uses the handle stored most recently by pay, getSetting
	 * or exit.
	 */
	private static int luaFunc;
	private static int ADCallBackFunc;
	private static int exitFunc;
	private static int ADContextFunc;
	/**
	 * True makes exit answer Lua directly through gameExit; false, set for channel "2", delegates
	 * exit to the protocol class.
	 */
	private static boolean exitSignal = false;

	/**
	 * Gates pay; starts false and is set either directly by getSetting or repeatedly by the
	 * checkNetwork thread.
	 */
	private static boolean netWorkConnSignal = false;
	private static boolean printSignal = false;
	/**
	 * Indexed by the channel parsed as an integer in checkNetwork, so only channels "0" to "3"
	 * select an entry.
	 */
	public static String[] netWorkConnUrlIp = {"http://a.10086.cn/","http://g.10086.cn/","http://www.play.cn/","http://store.wo.com.cn/"};
	
	public static String wapProxyHost = "10.0.0.172"; //WAP代理
	
	private static JSONObject[] adSppayJson = null;
	private static boolean adSwitch = false;
	
	public static void printLog(String str){
		if(printSignal){
			Log.i("msg", ""+str);
		}
	}
	
	/**
	 * Loads the class by name, makes a fresh instance with its no-argument constructor on each
	 * call, and invokes the public method matching paramType. Checked reflection errors are
	 * printed and logged, and the method then returns null; the target's own return value is kept
	 * only when resultSignal is true.
	 */
	private static Object protocolClassReflection(String Classname , String methodName ,Class paramType[],  Object params[], boolean resultSignal){
		
		Object result = null;
		Class cls;
		try 
		{
			cls = Class.forName(Classname);
			
			Object obj;
			try 
			{
				obj = cls.newInstance();
				
				Method meth;
				try 
				{
					meth = cls.getMethod(methodName, paramType);
					try
					{
						if(resultSignal){
							result = meth.invoke(obj, params);
						}else{
							meth.invoke(obj, params);
						}
						
					} 
					catch (IllegalArgumentException e) 
					{
						e.printStackTrace();
						printLog("反射方法"+methodName+"调用错误，请检查方法参数传递--"+ e );
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						printLog("反射方法"+methodName+"调用错误，请检查方法参数传递--"+ e );
					}
					
				} 
				catch (NoSuchMethodException e) 
				{
					e.printStackTrace();
					printLog("反射对象方法"+methodName+"错误，请检查方法参数类型设置--"+ e );
				}
				
			} 
			catch (InstantiationException e) 
			{
				e.printStackTrace();
				printLog("反射声明对象错误，请检查类定义--"+ e );
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
				printLog("反射声明对象错误，请检查类定义--"+ e );
			}
			
		} 
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
			printLog("反射错误，请检查参数:包名--"+ e );
		}
		return result;
		
	}
	 
	public static void setAdController(final String controlStr)
	{
		// Here the channel comes from field 1, e.g. "x##2" gives channel "2" and exitSignal false;
		// the whole string is then passed to the ADContextFunc handle.
		final String[] strTB = controlStr.split("##");
		channel = strTB[1];
		
		if(channel.equals("2")){
			exitSignal = false;
		}else{
			exitSignal = true;
		}
		
		ac.runOnGLThread(new Runnable()
		{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(ADContextFunc,controlStr);
				}
		});
	}

	public static void setListener(String className,Cocos2dxActivity activity,String control)
	{
		LuaJavaBridgePay.className = className;
		ac = activity;
		controlStr = control;
	}
	
	/**
	 * Parses controlStr fields: 0 is the channel, 2 equal to "0" starts network polling (otherwise
	 * the network is marked usable), and 5 equal to "0" turns logging on. Example:
	 * "1##a##0##b##c##0" gives channel "1", exitSignal true, polling started, logging on. Any
	 * exception, such as a null string or fewer than six fields, returns "", but flags assigned
	 * before the failing field keep their new values.
	 */
	public static String getSetting(int _ADContextFunc, int _ADCallbackFunc){
		ADContextFunc = _ADContextFunc;
		ADCallBackFunc = _ADCallbackFunc;
		
		String str = controlStr;
		try {
			String[] paramArr = str.split("##");

			channel = paramArr[0];
			
			if(channel.equals("2")){
				exitSignal = false;
			}else{
				exitSignal = true;
			}
			
			if(paramArr[2].equals("0")){
				checkNetwork();
			}else{
				netWorkConnSignal = true;
			}
			
			if(paramArr[5].equals("0")){
				printSignal = true;
			}else{
				printSignal = false;
			}
		} catch (Exception e) {
			printLog("设置参数不正确");
			str = "";
		}
		return str;
	}

	public static void adInvokeEvent(String filed)
	{
		Class paramType[] = { Cocos2dxActivity.class, String.class };
		Object params[] = { ac, filed };
		
		protocolClassReflection(className, "adInvokeEvent", paramType, params, false);

	}

	public static void pay(String ipa, String extension, int func)
	{
		// When the network flag is false, func is not stored and no payment is attempted, so Lua
		// gets no payCallBack for this call.
		if(!netWorkConnSignal){
			printLog("网络信号不好");
			ac.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(ac, "网络信号不好，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			luaFunc = func;
			
			Class paramType[] = {Cocos2dxActivity.class, String.class, String.class};
			Object params[] = {ac, ipa, extension};
			
			protocolClassReflection(className, "pay", paramType, params, false);

		}
		
	}

	public static void finshInit()
	{
		Class paramType[] = {Cocos2dxActivity.class};
		Object params[] = {ac};
		
		protocolClassReflection(className, "finshInit", paramType, params, false);

	}

	public static void payCallBack(final String result)
	{
		// Lua functions are called on the GL thread, so the result is posted there and sent to the
		// luaFunc from the last accepted pay.
		ac.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				System.out.println(result);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, result);
			}
		});

	}
	
	public static void ADCallBack(final String resultStr)
	{
		ac.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(ADCallBackFunc, resultStr);
			}
		});
	}

	public static void exit(int func)
	{	
		Log.i("msg", "退出");
		exitFunc = func;
		// exitFunc is stored first so that gameExit, or a later exit path in the protocol class,
		// answers the right Lua handle.
		if (exitSignal)
		{
			gameExit();
		}
		else
		{
			Class paramType[] = {Cocos2dxActivity.class};
			Object params[] = {ac};
			
			protocolClassReflection(className, "exit", paramType, params, false);
		}

	}

	private static void gameExit()
	{
		ac.runOnGLThread(new Runnable()
		{
			public void run()
			{
				// Calls the exit handle with a null string argument.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(exitFunc, null);
			}
		});
	}
	
	private static void checkNetwork(){

		// Loops forever, sleeping 1.5 s between checks; a result of "200" sets the flag true. Only
		// InterruptedException is caught, so a non-numeric channel or one above 3 ends the thread
		// through an uncaught exception.
		Thread tr = new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1500);
						printLog("检查网络");
						String result,urlIp;
						int index = Integer.parseInt(channel);
						urlIp = netWorkConnUrlIp[index];
						printLog("检查网络: "+urlIp);
						result = HttpClients.getInstance().get(urlIp);
						printLog("--"+result+"--");
						if (result != null && result.equals("200")) {
							printLog("第一次返回值： " + result);
							netWorkConnSignal = true;
							continue;
						} else {
							
							// retry through the HTTP proxy
							if(channel.equals("0")){
								printLog("代理检查网络");
								// System properties apply to HTTP connections in the whole
								// process, so the proxy is removed again on both outcomes of the
								// retry.
								Properties prop = System.getProperties();
								prop.setProperty("http.proxyHost", wapProxyHost);
								prop.setProperty("http.proxyPort", "80");
								result = HttpClients.getInstance().get(urlIp);
								if (result != null && result.equals("200")) {
									printLog("第二次返回值： " + result);
									netWorkConnSignal = true;
									prop.remove("http.proxyHost");
									prop.remove("http.proxyPort");
									continue;
								} else {
									netWorkConnSignal = false;
									prop.remove("http.proxyHost");
									prop.remove("http.proxyPort");
								}
							}else{
								netWorkConnSignal = false;
							}
							
						}
					} catch (InterruptedException e) {
						printLog("网络访问异常： " + e.toString());
					}
				}
			}

		};
		tr.start();
	
	}
	
}
