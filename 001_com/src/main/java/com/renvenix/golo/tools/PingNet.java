package com.renvenix.golo.tools;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.wlan.HostAddress;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络探测：检查数据中心主机能否连通(主机名经HostAddress的设置映射，向长连接端口建TCP连接)。
 * 返回0表示可达，1表示不可达。
 */
public class PingNet {
	private static final int TIMEOUT = 5000;

	public static int execute(String host) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(HostAddress.resolve(host), HostAddress.getHostPort()), TIMEOUT);
			return 0;
		} catch (Exception e) {
			GoloLog.i("<ping失败>:" + host + " " + e);
			return 1;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * 探测超过10秒未返回(消息33)：视为网络不可用
	 */
	public static void excption() {
		GoloLog.e("【ping超时，网络不可用】");
		Common.NETWORK_FLAG = false;
	}
}
