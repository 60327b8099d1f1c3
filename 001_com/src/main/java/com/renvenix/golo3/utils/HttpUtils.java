/*
 * Checks whether a URL answers by sending a POST with an empty body and turning the status into a
 * string code. It returns "200" only for HTTP 200 and "300" for any other status. It returns ""
 * when the URL is malformed or the connection or response fails.
 */
package com.renvenix.golo3.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	/**
	 * 发送空的HttpPOST请求，检查网络是否可用
	 * 
	 * @param urlStr
	 *            要POST到的URL
	 * @return 响应码为200时返回"200"，其他响应码返回"300"，出错时返回""
	 */
	public static String getHttpRequest(String urlStr) {
		URL url = null;
		HttpURLConnection conn = null;
		InputStreamReader in = null;
		String backUrlCode = "";
		try {
			url = new URL(urlStr);
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				// doOutput plus getOutputStream send a POST with a zero-length body. The stream is
				// flushed and closed before the status is read.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "utf-8");
				DataOutputStream dop = new DataOutputStream(
						conn.getOutputStream());
				dop.flush();
				dop.close();
				// getResponseCode blocks until the server replies or the connection fails. A
				// failure jumps to the catch, leaving backUrlCode as "".
				if (conn.getResponseCode() == 200) {
					backUrlCode = "200";
				} else {
					backUrlCode = "300";
				}
				Log.e("TAG--", "backUrlCode:=" + backUrlCode + "-------------------------------------");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The connection is disconnected on every path, whether or not the request
				// succeeded.
				if (conn != null)
					conn.disconnect();
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return backUrlCode;
	}
}
