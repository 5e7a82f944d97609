/*
 * Blocking HTTP GET helper that opens the URL, reads the body line by line and returns it joined,
 * or null if any step throws.
 */
package org.cocos2dx.lua.channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayContent {

	
	//GET请求获取内容
    public static  String executeHttpGet(String urls) {
            HttpURLConnection conn = null;
            InputStreamReader in = null;
            String content=null;  
            try {
                   URL url= new URL(urls);
                   conn = (HttpURLConnection) url.openConnection();            
                           in = new InputStreamReader(conn.getInputStream());
                           BufferedReader bufferedReader = new BufferedReader(in);
                           StringBuffer strBuffer = new StringBuffer();
                           String line = null;
                           // readLine strips line terminators, so a body "a\nb" comes back as
                           // "ab".
                           while ((line = bufferedReader.readLine()) != null) {
                                   strBuffer.append(line);
                           }
                           content = strBuffer.toString();

            } catch (Exception e) {
                   e.printStackTrace();
            }finally{
                    // Cleanup runs whether or not the read succeeded; the reader is closed only if
                    // the stream was opened.
                    if(conn != null){
                            conn.disconnect();
                    }
                    if(in != null){
                            try {
                                    in.close();
                            } catch (IOException e) {
                                    e.printStackTrace();
                            }
                    }
            }
            return content;
    }
    
}
