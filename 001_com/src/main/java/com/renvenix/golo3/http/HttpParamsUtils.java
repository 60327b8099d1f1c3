package com.renvenix.golo3.http;

import android.net.Uri;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.LanguageUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the requests to the server. Every request URL carries the app (app_id), the language
 * (lan), the app version (ver), unless the request has its own, and, when a user is logged in,
 * user_id and sign: the SignUtils signature over these, the action of the URL and the request's
 * own parameters, keyed with the user's token. A GET sends its parameters in the URL, a POST in
 * the body (getRequestParams).
 */
public class HttpParamsUtils {

	/**
	 * @param method 0 GET (the parameters go into the URL), otherwise POST (they are only signed)
	 * @param url the interface URL from the configuration table, usually with ?action=...
	 */
	public static String getRequestUrl(int method, String url, Map<String, String> params) {
		Map<String, String> common = new LinkedHashMap<String, String>();
		common.put("app_id", ApplicationConfig.APP_ID);
		common.put("lan", LanguageUtils.getLanguage());
		common.put("ver", ApplicationConfig.APP_VERSION);
		if (params != null) {
			common.keySet().removeAll(params.keySet());
		}
		String userId = ApplicationConfig.getUserId();
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		if (method == 0 && params != null && !params.isEmpty()) {
			append(sb, getParamsByMap(params));
		}
		if (userId != null && userId.length() > 0) {
			common.put("user_id", userId);
			Map<String, String> signed = new HashMap<String, String>();
			if (params != null) {
				signed.putAll(params);
			}
			signed.putAll(common);
			String action = action(url);
			if (action != null) {
				signed.put("action", action);
			}
			common.put("sign", SignUtils.getSign(ApplicationConfig.getUserToken(), signed));
		}
		append(sb, getParamsByMap(common));
		return sb.toString();
	}

	/** The URL with the parameters in its query, without the app and user fields. */
	public static String buildRequestUrl(int method, String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		if (params != null && !params.isEmpty()) {
			append(sb, getParamsByMap(params));
		}
		return sb.toString();
	}

	/** The parameters as the body of a POST. */
	public static RequestParams getRequestParams(Map<String, String> params) {
		RequestParams rp = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				rp.addBodyParameter(e.getKey(), e.getValue());
			}
		}
		return rp;
	}

	/** name1=value1&name2=value2, URL-encoded in UTF-8 (a null value is sent empty). */
	public static String getParamsByMap(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static void append(StringBuilder url, String query) {
		if (query.length() == 0) {
			return;
		}
		int q = url.indexOf("?");
		if (q < 0) {
			url.append('?');
		} else if (q != url.length() - 1 && url.charAt(url.length() - 1) != '&') {
			url.append('&');
		}
		url.append(query);
	}

	private static String action(String url) {
		try {
			return url == null ? null : Uri.parse(url).getQueryParameter("action");
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
