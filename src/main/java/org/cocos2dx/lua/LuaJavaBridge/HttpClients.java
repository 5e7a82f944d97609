/*
 * One lazily created shared instance sends a GET and reports only the HTTP status code as text,
 * never the body.
 */
package org.cocos2dx.lua.LuaJavaBridge;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the network check; HttpURLConnection honours http.proxyHost/http.proxyPort.
 */
public class HttpClients 
{
	private static HttpClients instance = null;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized HttpClients getInstance()
	{
		if (instance == null) {
			instance = new HttpClients();
		}
		return instance;
	}

	/**
	 * Returns the response code as a String, or null when the request fails.
	 */
	public String get(String url)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// getResponseCode connects and sends the request itself; an error status such as 500
			// still comes back as "500", and only an IOException gives null.
			return String.valueOf(conn.getResponseCode());
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
