package com.renvenix.golo.thread_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.PingNet;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo.wlan.WlanDataExchange;

import java.util.List;

public class ScanNetThread extends Thread {

	private static ScanNetThread instanceNetThread = null;

	private boolean registFlag = false;

	private String ssid = null;

	private String password = null;

	private Context context = null;

	private ScanNetThread(Context context) {
		this.context = context;
		// The instance starts pinging the primary host.
		Common.DNS = "dc0.long.primary.example";
	}

	public static ScanNetThread getInstance(Context context) {
		if (null == instanceNetThread) {
			instanceNetThread = new ScanNetThread(context);
		}
		return instanceNetThread;
	}

	@Override
	public void run() {
		// Per the log text, currentNetType gives 0 for 3G, 1 for WIFI and 2 for none.
		if (Tools.currentNetType() == 0) {
			if (Common.flag) {
				GoloLog.i("<当前网络类型>:3G");
			}
		} else if (Tools.currentNetType() == 1) {
			if (Common.flag) {
				GoloLog.i("<当前网络类型>:WIFI");
			}
		} else if (Tools.currentNetType() == 2) {
			if (Common.flag) {
				GoloLog.i("<当前网络类型>:无");
			}
			// 打开数据连接
			if(Common.CURRENT_NETWORK_TYPE == 1){
				
			}else if(Common.CURRENT_NETWORK_TYPE == 0){
				// With no network, the data connection is reopened only when CURRENT_NETWORK_TYPE
				// is 0.
				Tools.openDataConnection(context);
			}
			
		}

		// Message 33 is armed for 10 s before the ping and removed again after it, so it fires
		// only if the ping blocks longer than 10 s.
		if (MainService.mHandler.hasMessages(MainHandler.PING_EXCPTION)) {
			MainService.mHandler.removeMessages(MainHandler.PING_EXCPTION);
		}
		MainService.mHandler.sendEmptyMessageDelayed(MainHandler.PING_EXCPTION, 10000);

		// 如果DNS为空
		if (null == Common.DNS) {
			Common.DNS = "dc0.long.primary.example";
		}
		// A ping result of 0 counts as reachable.
		if (PingNet.execute(Common.DNS) == 0) {
			Common.NETWORK_COUNT = 0;
			Common.NETWORK_FLAG = true;
			if (Common.flag) {
				GoloLog.i("<ping>:" + Common.DNS);
				GoloLog.i("<当前网络状态>:可用");
			}
			// 读取序列号
			if (Common.READSERIAL_FLAG) {
				Common.READSERIAL_FLAG = false;
				MainService.mHandler.sendEmptyMessage(MainHandler.CONNECT_TOSERVER);
			} else if (!WlanDataExchange.loginSuccess) {
				// While not logged in, every successful ping re-posts message 5. Removing first
				// keeps at most one queued.
				if (MainService.mHandler.hasMessages(MainHandler.CONNECT_TOSERVER)) {
					MainService.mHandler.removeMessages(MainHandler.CONNECT_TOSERVER);
					MainService.mHandler.sendEmptyMessage(MainHandler.CONNECT_TOSERVER);
				} else {
					MainService.mHandler.sendEmptyMessage(MainHandler.CONNECT_TOSERVER);
				}
			}
		} else {
			Common.NETWORK_FLAG = false;
			// Failures are counted only while on WIFI (type 1), and any success resets the count
			// to 0.
			if (Tools.currentNetType() == 1) {
				Common.NETWORK_COUNT++;
				if (Common.flag) {
					GoloLog.i("<网络不通扫描计数>:" + Common.NETWORK_COUNT);
				}
			}
			if (Common.flag) {
				GoloLog.i("<ping>:" + Common.DNS);
				GoloLog.i("<当前网络状态>:不可用");
			}

		}

		if (MainService.mHandler.hasMessages(MainHandler.PING_EXCPTION)) {
			MainService.mHandler.removeMessages(MainHandler.PING_EXCPTION);
		}
		// Switches hosts for the next run, so runs alternate primary and secondary. Any other DNS
		// value is left unchanged.
		if ("dc0.long.primary.example".equals(Common.DNS)) {
			Common.DNS = "dc0.long.secondary.example";
		} else if ("dc0.long.secondary.example".equals(Common.DNS)) {
			Common.DNS = "dc0.long.primary.example";
		}
	}

	/**
	 * On scan results, connects to the first result whose SSID equals ssid and whose capabilities
	 * are non-null, then stops.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<ScanResult> wifiList = MainService.wifiManager.getScanResults();
			if (wifiList != null && wifiList.size() > 0) {
				for (ScanResult scanResult : wifiList) {
					if (scanResult.SSID.equals(ssid)) {
						if (scanResult.capabilities != null) {
							if (registFlag) {
								// Unregisters before connecting, so later scan broadcasts do not
								// trigger another connection.
								context.unregisterReceiver(broadcastReceiver);
								registFlag = false;
							}
							if (Common.flag) {
								GoloLog.d("<第三方WIFI异常断开>--接头自身WIFI异常");
							}
							WifiConfiguration config = new WifiConfiguration();
							config.allowedAuthAlgorithms.clear();
							config.allowedGroupCiphers.clear();
							config.allowedKeyManagement.clear();
							config.allowedPairwiseCiphers.clear();
							config.allowedProtocols.clear();
							// WifiConfiguration expects the SSID and passphrase wrapped in double
							// quotes.
							config.SSID = "\"" + ssid + "\"";

							// WEP is tested before WPA. Any capability string containing "WPA",
							// WPA2 included, takes the WPA branch. Anything else is treated as
							// open.
							if (scanResult.capabilities.contains("WEP")
									|| scanResult.capabilities.contains("wep")) {
								GoloLog.d("<WIFI类型>:wep");
								config.wepKeys[0] = "\"" + password + "\"";
								config.hiddenSSID = true;
								config.allowedAuthAlgorithms
										.set(WifiConfiguration.AuthAlgorithm.SHARED);
								config.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.CCMP);
								config.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.TKIP);
								config.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.WEP40);
								config.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.WEP104);
								config.allowedKeyManagement
										.set(WifiConfiguration.KeyMgmt.NONE);
								config.wepTxKeyIndex = 0;
							} else {
								if (scanResult.capabilities.contains("WPA")
										|| scanResult.capabilities
												.contains("wpa")) {
									GoloLog.d("<WIFI类型>:wpa");
									config.preSharedKey = "\"" + password + "\"";
									config.hiddenSSID = true;
									config.allowedAuthAlgorithms
											.set(WifiConfiguration.AuthAlgorithm.OPEN);
									config.allowedGroupCiphers
											.set(WifiConfiguration.GroupCipher.TKIP);
									config.allowedKeyManagement
											.set(WifiConfiguration.KeyMgmt.WPA_PSK);
									config.allowedPairwiseCiphers
											.set(WifiConfiguration.PairwiseCipher.TKIP);
									config.allowedGroupCiphers
											.set(WifiConfiguration.GroupCipher.CCMP);
									config.allowedPairwiseCiphers
											.set(WifiConfiguration.PairwiseCipher.CCMP);
									config.status = WifiConfiguration.Status.ENABLED;
								} else {
									GoloLog.d("<WIFI类型>:none");
									config.allowedKeyManagement
											.set(WifiConfiguration.KeyMgmt.NONE);
								}
							}
							// An existing entry with the same quoted SSID is removed first, so the
							// added config does not sit beside an old one. Only the first such
							// entry is removed.
							List<WifiConfiguration> existingConfigs = MainService.wifiManager
									.getConfiguredNetworks();
							for (WifiConfiguration existingConfig : existingConfigs) {
								if (existingConfig.SSID.equals("\"" + ssid
										+ "\"")) {
									MainService.wifiManager
											.removeNetwork(existingConfig.networkId);
									break;
								}
							}
							int netID = MainService.wifiManager
									.addNetwork(config);
							// true asks the system to disable the other configured networks while
							// connecting to this one.
							MainService.wifiManager.enableNetwork(netID, true);
							// 只连接第一个匹配的热点
							break;
						}
					} else {
						continue;
					}
				}
				wifiList.clear();
			}
		}
	};

}
