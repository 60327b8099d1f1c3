package com.mibevik.webservice;

import android.content.Context;

import com.car.result.LoginResult;
import com.mibevik.md5.MD5;
import com.mibevik.util.MySharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Client of the vendor's diagnosis-software web service (SOAP). Its address is the setting
 * "web_service_url": the app's settings, else assets/app.properties.
 */
public class WebServiceClient {
	public static final String URL_KEY = "web_service_url";

	static String serviceUrl(Context context) throws IOException {
		String url = MySharedPreferences.getStringValue(context, URL_KEY);
		if (url.length() == 0) {
			Properties p = new Properties();
			try (InputStream in = context.getAssets().open("app.properties")) {
				p.load(in);
			}
			url = p.getProperty(URL_KEY, "");
		}
		return url;
	}

	/** Posts one SOAP envelope to a service and returns the answer. */
	static String call(Context context, String service, String envelope) throws SocketTimeoutException {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(serviceUrl(context) + "/" + service).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(envelope.getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					answer.write(buf, 0, n);
				}
			}
			return answer.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			return "<code>500</code>";
		}
	}

	static String tag(String xml, String name) {
		int s = xml.indexOf("<" + name + ">");
		int e = xml.indexOf("</" + name + ">", s);
		return s < 0 || e < 0 ? "" : xml.substring(s + name.length() + 2, e);
	}

	static int code(String xml) {
		String code = tag(xml, "code");
		return code.length() == 0 ? 500 : Integer.parseInt(code);
	}

	/** Logs in with the user's name and password; code 0 carries the cc and the session token. */
	public LoginResult userLogin(Context context, String username, String version, String password) throws SocketTimeoutException {
		String answer = call(context, "x431UserService",
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
						+ "<ns2:userLogin xmlns:ns2=\"http://www.x431.com\"><username>" + username + "</username><password>"
						+ MD5.getMD5Str(password) + "</password><version>" + version + "</version></ns2:userLogin>"
						+ "</soapenv:Body></soapenv:Envelope>");
		int code = code(answer);
		return new LoginResult(code, code == 0 ? tag(answer, "cc") : null, code == 0 ? tag(answer, "token") : null);
	}
}
