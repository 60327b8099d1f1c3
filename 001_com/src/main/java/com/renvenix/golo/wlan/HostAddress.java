package com.renvenix.golo.wlan;

import android.content.Context;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.SetUrl;

import java.io.InputStream;
import java.util.Properties;

/**
 * 数据中心长连接地址。默认主机为SetUrl的域名(国内/国外由SetUrl.isUrlflag决定)，端口SetUrl.DEFAULT_PORT；
 * 登录应答可重定向到其它主机。
 *
 * 主机名经设置映射为实际地址(类似hosts文件)：设置项先查"settings"偏好中的"host.<键>"，再查
 * assets/golo_hosts.properties 中的<键>。主机名的值为实际地址，或为"dc"(取设置dc_host，数据中心)、
 * "http"(取设置http_host，HTTP/SOAP服务，可带端口)；长连接端口取设置dc_port。未配置时按原主机名连接。
 */
public class HostAddress {
	public static final String HOSTS_FILE = "golo_hosts.properties";

	private static String redirectHost = null;
	private static int redirectPort = 0;
	private static Properties hosts = null;

	public static String getHostIP() {
		if (redirectHost != null && !"".equals(redirectHost)) {
			return resolve(redirectHost);
		}
		return resolve(SetUrl.isUrlflag() ? SetUrl.DEFAULT_HOST1 : SetUrl.DEFAULT_HOST1_abroad);
	}

	public static int getHostPort() {
		if (redirectHost != null && redirectPort > 0) {
			return redirectPort;
		}
		String port = setting("dc_port");
		return port != null ? Integer.parseInt(port.trim()) : SetUrl.DEFAULT_PORT;
	}

	/**
	 * 登录应答要求重定向到其它主机
	 */
	public static void reDirect(String host, int port) {
		redirectHost = host;
		redirectPort = port;
	}

	/**
	 * 按设置把主机名映射成实际地址
	 */
	public static String resolve(String host) {
		String mapped = setting(host);
		if ("dc".equals(mapped) || "http".equals(mapped)) {
			mapped = setting(mapped + "_host");
		}
		return mapped != null ? mapped.trim() : host;
	}

	/**
	 * 把URL中的主机部分按设置映射，例如 http://api.vendor-b.example/boss/ 映射为 http://127.0.0.1:port/boss/
	 */
	public static String resolveUrl(String url) {
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		start += 3;
		int end = start;
		while (end < url.length() && "/?:".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		String host = url.substring(start, end);
		return url.substring(0, start) + resolve(host) + url.substring(end);
	}

	private static String setting(String key) {
		Context context = MainService.mContext;
		if (context == null) {
			return null;
		}
		String value = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("host." + key, null);
		if (value != null) {
			return value;
		}
		synchronized (HostAddress.class) {
			if (hosts == null) {
				hosts = new Properties();
				try {
					InputStream in = context.getAssets().open(HOSTS_FILE);
					hosts.load(in);
					in.close();
				} catch (Exception e) {
					// 没有配置文件时按原主机名
				}
			}
		}
		return hosts.getProperty(key);
	}
}
