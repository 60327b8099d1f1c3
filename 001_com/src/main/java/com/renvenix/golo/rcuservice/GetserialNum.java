/*
 * Posts a SOAP queryHardwareNoReplaceByPhy request to the vendor's sysProductService, using the
 * same host choice as DownLoadAPK. It reads the logicSerialNo element from the reply by string
 * search. The result is that value when code is 0 and the element is present, and the physical
 * number passed in when code is 0 but the element is missing. It is null when the status is not
 * 200, when code is absent or not 0, or when reading fails.
 */
package com.renvenix.golo.rcuservice;

import com.renvenix.golo.common.SetUrl;
import com.renvenix.golo.wlan.HostAddress;
import com.renvenix.golo.tools.GoloLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetserialNum {

	// 转义请求参数中的XML特殊字符
	private static String escapeXml(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 获取逻辑序列号
	 * @param phySerialNo
	 * @return
	 */
	public static String queryHardwareNoReplaceByPhy(String phySerialNo) throws IOException {
		GoloLog.e("【请求虚拟序列号】");
		String logicNo = null;
		StringBuffer strbuffer = new StringBuffer();
		strbuffer.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:x431=\"http://www.vendor.example\">");
		strbuffer.append("<soapenv:Header/>");
		strbuffer.append("<soapenv:Body>");
		strbuffer.append("<x431:queryHardwareNoReplaceByPhy>");
		strbuffer.append("<phySerialNo>").append(escapeXml(phySerialNo)).append("</phySerialNo>");
		strbuffer.append("</x431:queryHardwareNoReplaceByPhy>");
		strbuffer.append("</soapenv:Body>");
		strbuffer.append("</soapenv:Envelope>");

		URL url = new URL(HostAddress.resolveUrl(SetUrl.isUrlflag() ? "http://mycar.api.vendor.example/services/sysProductService" : "http://mycar.us.vendor.example/services/sysProductService"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置允许输出
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Length", String.valueOf(strbuffer.length()));
		conn.setRequestProperty("Content-Type", "text/xml");
		InputStream in = null;
		// Opening the output stream happens before the try, so an IOException here is thrown
		// before the finally block takes effect.
		OutputStream outputStream = conn.getOutputStream();
		DataOutputStream ds = new DataOutputStream(outputStream);
		try {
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
				GoloLog.d("返回的虚拟序列号信息：" + str);
				int startIntSerial = str.indexOf("<code>");// 起始位置
				int endIntSerial = str.indexOf("</code>");// 结束位置
				if (startIntSerial >= 0 && endIntSerial >= 0) {
					// The +6 skips the "<code>" tag, so "<code>0</code>" parses to 0. A
					// non-numeric value throws NumberFormatException, which is not caught here.
					int result = Integer.valueOf(str.substring(startIntSerial + 6, endIntSerial));
					if (result == 0) {
						startIntSerial = str.indexOf("<logicSerialNo>");
						endIntSerial = str.indexOf("</logicSerialNo>");
						if (startIntSerial >= 0 && endIntSerial >= 0) {
							// 15 is the length of "<logicSerialNo>". For example,
							// "<logicSerialNo>ABC</logicSerialNo>" yields ABC.
							logicNo = str.substring(startIntSerial + 15, endIntSerial);

						} else {
							logicNo = phySerialNo;
						}
					}
				}

			} catch (IOException e) {
				// Parsing only starts after the body has been fully read, so logicNo is still null
				// when this path returns it.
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
				return logicNo;
			}
		}

		GoloLog.i("【查询虚拟序列号结束】");
		} finally {
		// Closes the streams on every exit, including the early return, even if they were closed
		// already.
		if (outputStream != null) {
			outputStream.close();
		}
		if (in != null) {
			in.close();
		}
		if (ds != null) {
			ds.close();
		}
		}
		return logicNo;
	}
}
