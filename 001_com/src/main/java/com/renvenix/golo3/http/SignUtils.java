package com.renvenix.golo3.http;

import java.util.Map;
import java.util.TreeMap;

/**
 * The signature of a request: MD5 of its parameters sorted by name, written as
 * name1=value1&name2=value2..., followed by the user's token. Parameters without a value are left
 * out (some callers leave empty values out of the body). The server computes the same from the
 * request and the token it issued at login.
 */
public class SignUtils {

	public static String getSign(String token, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
				if (e.getValue() == null || e.getValue().length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		sb.append(token == null ? "" : token);
		return MD5Util.MD5(sb.toString());
	}
}
