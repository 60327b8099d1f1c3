/*
 * Makes two static HTTP calls to the vendor service. The host is chosen by SetUrl.isUrlflag() and
 * passed through HostAddress.resolveUrl. getPublicSoftMaxVersionByName posts a SOAP envelope and
 * pulls code, versionDetailId, versionNo and forceUpgrade out of the reply by plain string search
 * into a SoftMaxVersionDTO. downloadAPK fetches the package for a versionDetailId into the app
 * files directory as rcuGuardService.apk. It records success or failure under finishFlag in the
 * DOWNRCUAPK preferences.
 */
package com.renvenix.golo.rcuservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.common.SetUrl;
import com.renvenix.golo.wlan.HostAddress;
import com.renvenix.golo.tools.GoloLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadAPK {
	
	// 转义请求参数中的XML特殊字符
	private static String escapeXml(String value) {
		// The ampersand is replaced first so that entities made by the later replacements are not
		// escaped again. For example, a<b&c becomes a&lt;b&amp;c, and a null value becomes the
		// text "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Returns null when the status is not 200, when code is missing or not 0, or when reading the
	 * reply fails. Connection and write errors are thrown as IOException.
	 */
	public static SoftMaxVersionDTO getPublicSoftMaxVersionByName(String serialNo, String publicSoftName, String versionNo,
			String displayLan) throws IOException {
		SoftMaxVersionDTO softDto = null;

		StringBuffer strbuffer = new StringBuffer();
		strbuffer.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:x431=\"http://www.vendor.example\">");
		strbuffer.append("<soapenv:Header/>");
		strbuffer.append("<soapenv:Body>");
		strbuffer.append("<x431:getPublicSoftMaxVersionByName>");
		strbuffer.append("<serialNo>").append(escapeXml(serialNo)).append("</serialNo>");
		strbuffer.append("<publicSoftName>").append(escapeXml(publicSoftName)).append("</publicSoftName>");
		strbuffer.append("<versionNo>").append(escapeXml(versionNo)).append("</versionNo>");
		strbuffer.append("<displayLan>").append(escapeXml(displayLan)).append("</displayLan>");
		strbuffer.append("</x431:getPublicSoftMaxVersionByName>");
		strbuffer.append("</soapenv:Body>");
		strbuffer.append("</soapenv:Envelope>");

		URL url = new URL(HostAddress.resolveUrl(SetUrl.isUrlflag() ? "http://mycar.api.vendor.example/services/publicSoftService" : "http://mycar.us.vendor.example/services/publicSoftService"));
		GoloLog.i("【开始请求版本信息】" + url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置允许输出
		conn.setDoOutput(true);
		conn.setDoInput(true);//设置允许输入
		conn.setUseCaches(false); //不使用缓存
		conn.setConnectTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Length", String.valueOf(strbuffer.length()));
		conn.setRequestProperty("Content-Type", "application/xml");// 设置为xml格式
		InputStream in = null;
		OutputStream outputStream = null;
		DataOutputStream ds = null;
		try {
		outputStream = conn.getOutputStream();
		ds = new DataOutputStream(outputStream);
		ds.write(strbuffer.toString().getBytes());
		ds.flush();
		if (conn.getResponseCode() == 200) {
			try {

				in = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(in));
				StringBuilder strb = new StringBuilder();
				String line;
				while ((line = rd.readLine()) != null) {
					strb.append(line);
				}
				String str = strb.toString();
				GoloLog.i("返回的版本信息：" + str);
				// Takes the first code element. The +6 skips the "<code>" tag itself, so
				// "<code>0</code>" yields "0". A non-numeric value throws NumberFormatException,
				// which the IOException handler does not catch.
				int startIntSerial = str.indexOf("<code>");// 起始位置
				int endIntSerial = str.indexOf("</code>");// 结束位置

				if (startIntSerial >= 0 && endIntSerial >= 0) {
					int result = Integer.valueOf(str.substring(startIntSerial + 6, endIntSerial));
					if (result == 0) {
						softDto = new SoftMaxVersionDTO();
						startIntSerial = str.indexOf("<versionDetailId>");
						endIntSerial = str.indexOf("</versionDetailId>");
						if (startIntSerial >= 0 && endIntSerial >= 0) {
							// 17 is the length of "<versionDetailId>". The same tag-length offset
							// is used below: 11 for versionNo and 14 for forceUpgrade.
							softDto.setVersionDetailId(Integer.valueOf(str.substring(startIntSerial + 17, endIntSerial)));
						}
						startIntSerial = str.indexOf("<versionNo>");
						endIntSerial = str.indexOf("</versionNo>");
						if (startIntSerial >= 0 && endIntSerial >= 0) {
							softDto.setVersionNo(str.subSequence(startIntSerial + 11, endIntSerial).toString());
						}

						startIntSerial = str.indexOf("<forceUpgrade>");
						endIntSerial = str.indexOf("</forceUpgrade>");
						if (startIntSerial >= 0 && endIntSerial >= 0) {
							softDto.setForceUpgrade(Integer.valueOf(str.substring(startIntSerial + 14, endIntSerial)));
						}
					}
				}
			} catch (IOException e) {
				// The DTO is only created after the whole body has been read, so this path returns
				// null.
				if (outputStream != null) {
					outputStream.close();
				}
				if (in != null) {
					in.close();
				}
				if (ds != null) {
					ds.close();
				}
				GoloLog.e("异常");
				return softDto;
			}
		}
		GoloLog.i("【请求版本信息结束】");
		if (outputStream != null) {
			outputStream.close();
		}
		if (in != null) {
			in.close();
		}
		if (ds != null) {
			ds.close();
		}
		return softDto;
		} finally {
			// Runs on every exit, including the returns above. It closes streams that may already
			// be closed and releases the connection.
			if (in != null) {
				in.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			conn.disconnect();
		}
	}


	/***
	 * 下载守护APK
	 * @param context
	 * @return
	 * @throws IOException 
	 */
	public static boolean downloadAPK(Context context,String versionDetailId) throws IOException {
		// Returns true only after the body has been fully written and the success rule below
		// holds. Any other outcome marks finishFlag false and deletes the file.
		GoloLog.i("【开始下载守护APK】");
		URL url = new URL(HostAddress.resolveUrl((SetUrl.isUrlflag() ? "http://mycar.api.vendor.example/pointdown?" : "http://mycar.us.vendor.example/pointdown?")+"versionDetailId="+versionDetailId));

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置下载连接时间
		conn.setConnectTimeout(30000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("content-type", "application/vnd.android.package-archive");
		conn.setDoInput(true);// 允许输入
		conn.setDoOutput(false);

		InputStream in = null;
		OutputStream out = null;
		// 当前文件此时下载长度
		int lengthTotal = 0;
		// 文件下载总长度
		int fileLength = conn.getContentLength();
		// Fixed target path; the stream below opens it with append false, so each download
		// overwrites the previous file.
		String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "rcuGuardService.apk";
		
		try {
		if (conn.getResponseCode() == 200) {
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(new File(filePath), false);
			} catch (FileNotFoundException e) {
				GoloLog.e("异常", e);
				e.printStackTrace();
			}
			byte[] bytes = new byte[4096];
			// Copies in blocks of up to 4096 bytes for as long as Common.flag stays true. A read
			// of -1 at end of stream, or a null in (which leaves length at 0), closes both streams
			// and leaves the loop.
			while (Common.flag) {
				int length = 0;
				if (in != null) {
					length = in.read(bytes, 0, bytes.length);
				}
				if (length > 0) {
					GoloLog.i("【已下载长度】：" + lengthTotal);
					if (out != null) {
						out.write(bytes, 0, length);
						lengthTotal += length;
					}
				} else {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
					break;
				}
			}
			// With a known length, for example 1048576, at least that many bytes must have been
			// written. If the server sent no length (-1), Common.flag must still be true and at
			// least one byte must have arrived.
			if (fileLength > 0 ? fileLength <= lengthTotal : Common.flag && lengthTotal > 0) {
				GoloLog.e("【下载成功】");
				SharedPreferences sp = context.getSharedPreferences("DOWNRCUAPK", Context.MODE_PRIVATE);
				// commit writes synchronously, so the flag is stored before true is returned.
				sp.edit().putBoolean("finishFlag", true).commit();//true:下载完毕
				return true;
			}
		}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
		// 写标记代表下载不成功
		SharedPreferences sp = context.getSharedPreferences("DOWNRCUAPK", Context.MODE_PRIVATE);
		sp.edit().putBoolean("finishFlag", false).commit();//false:下载不成功
		File file = new File(filePath);
		file.delete();
		return false;
	}
		
}
