/*
 * Joins a named Wi-Fi network with the credentials given to start. start saves the SSID and
 * password and registers broadcastReceiver for scan results at most once, tracked by
 * Common.registerReceiverFlag. It then turns mobile data off, waits for that and for Wi-Fi
 * enabling to finish, and starts a scan. When results arrive, the receiver finds the SSID,
 * unregisters itself, builds a WifiConfiguration for the advertised security, replaces any saved
 * network with that SSID and enables the new one. stop removes the registration and reopens mobile
 * data unless Common.flag is set.
 */
package com.renvenix.golo.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

import java.util.List;

public class WifiConnect {
	private static WifiConnect wifiConnect = null;
	private Context context = null;
	private String ssid = null;
	private String password = null;
	/**
	 * Runs on each scan-results broadcast while registered; if the SSID is absent it stays
	 * registered and waits for a later scan.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<ScanResult> list = MainService.wifiManager.getScanResults();
			if (list != null && list.size() > 0) {
				for (ScanResult scanResult : list) {
					// Matching is exact and case-sensitive against the SSID passed to start.
					if (scanResult.SSID.equals(ssid)) {
						if (scanResult.capabilities != null) {
							GoloLog.d("扫描WIFI到" + ssid);
							// Unregistering here means later scans no longer trigger
							// configuration; the shared flag keeps stop and start from
							// unregistering or registering twice.
							if (Common.registerReceiverFlag) {
								context.unregisterReceiver(broadcastReceiver);
								Common.registerReceiverFlag = false;
							}
							WifiConfiguration wifiConfig = new WifiConfiguration();
							wifiConfig.allowedAuthAlgorithms.clear();
							wifiConfig.allowedGroupCiphers.clear();
							wifiConfig.allowedKeyManagement.clear();
							wifiConfig.allowedPairwiseCiphers.clear();
							wifiConfig.allowedProtocols.clear();
							// WifiConfiguration expects the SSID and text keys wrapped in double
							// quotes, so home becomes "home".
							wifiConfig.SSID = "\"" + ssid + "\"";
							// Security is chosen by substring: WEP is tested first, then WPA,
							// which also matches WPA2 entries such as "[WPA2-PSK-CCMP][ESS]";
							// anything else is treated as open.
							if (scanResult.capabilities.contains("WEP")
									|| scanResult.capabilities.contains("wep")) {
								GoloLog.d("<WIFI类型>:wep");
								wifiConfig.wepKeys[0] = "\"" + password
										+ "\"";
								wifiConfig.hiddenSSID = true;
								wifiConfig.allowedAuthAlgorithms
										.set(WifiConfiguration.AuthAlgorithm.SHARED);
								wifiConfig.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.TKIP);
								wifiConfig.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.CCMP);
								wifiConfig.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.WEP40);
								wifiConfig.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.WEP104);
								wifiConfig.allowedKeyManagement
										.set(WifiConfiguration.KeyMgmt.NONE);
								wifiConfig.wepTxKeyIndex = 0;
							} else if (scanResult.capabilities.contains("WPA")
									|| scanResult.capabilities.contains("wpa")) {
								GoloLog.d("<WIFI类型>:wpa");
								wifiConfig.preSharedKey = "\"" + password
										+ "\"";
								wifiConfig.hiddenSSID = true;
								wifiConfig.allowedAuthAlgorithms
										.set(WifiConfiguration.AuthAlgorithm.OPEN);
								wifiConfig.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.TKIP);
								wifiConfig.allowedKeyManagement
										.set(WifiConfiguration.KeyMgmt.WPA_PSK);
								wifiConfig.allowedPairwiseCiphers
										.set(WifiConfiguration.PairwiseCipher.TKIP);
								wifiConfig.allowedGroupCiphers
										.set(WifiConfiguration.GroupCipher.CCMP);
								wifiConfig.allowedPairwiseCiphers
										.set(WifiConfiguration.PairwiseCipher.CCMP);
								wifiConfig.status = WifiConfiguration.Status.ENABLED;
							} else {
								GoloLog.d("<WIFI类型>:none");
								wifiConfig.allowedKeyManagement
										.set(WifiConfiguration.KeyMgmt.NONE);
							}
							List<WifiConfiguration> configuredNetworks = MainService.wifiManager
									.getConfiguredNetworks();
							// Only the first saved entry with the same quoted SSID is removed
							// before the new one is added.
							for (WifiConfiguration wifiConfiguration : configuredNetworks) {
								if (wifiConfiguration.SSID
										.equals("\"" + ssid + "\"")) {
									MainService.wifiManager
											.removeNetwork(wifiConfiguration.networkId);
									break;
								}
							}
							int netID = MainService.wifiManager
									.addNetwork(wifiConfig);
							// Passing true disables the other saved networks so the device
							// connects to this one.
							MainService.wifiManager.enableNetwork(netID, true);
							// only the first matching access point is configured
							break;
						}
					}
				}
				// Clears the list returned by getScanResults once it has been checked.
				list.clear();
			}
		}
	};

	public static WifiConnect getInstance(Context context) {
		if (wifiConnect == null) {
			wifiConnect = new WifiConnect(context);
		}
		return wifiConnect;
	}

	private WifiConnect(Context context) {
		this.context = context;
	}

	/**
	 * Blocks the calling thread, polling once per second, until mobile data reports disconnected
	 * and Wi-Fi has left the enabling state.
	 */
	public void start(String ssid, String password) {
		this.ssid = ssid;
		this.password = password;
		// If the receiver is already registered it is not registered again; only ssid and password
		// are replaced, and the receiver reads them on the next scan.
		if (!Common.registerReceiverFlag) {
			IntentFilter mFilter = new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			context.registerReceiver(broadcastReceiver, mFilter);
			Common.registerReceiverFlag = true;
		}
		Tools.closeDataConnection(context);
		while (MainService.telephonyManager.getDataState() != TelephonyManager.DATA_DISCONNECTED) {
			// An interrupt only prints the stack trace; the loop keeps waiting.
			try {
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		GoloLog.i("<3G数据连接已关闭>");
		// Only the enabling state is awaited; if Wi-Fi is disabled the loop exits at once and the
		// scan is still requested.
		while (MainService.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			try {
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		MainService.wifiManager.startScan();
		GoloLog.i("<开始扫描可用WIFI>");
	}

	/**
	 * Leaves the receiver alone when none is registered, since the flag guards the unregister;
	 * Common.flag decides whether mobile data is turned back on.
	 */
	public void stop() {
		if (Common.registerReceiverFlag) {
			context.unregisterReceiver(broadcastReceiver);
			Common.registerReceiverFlag = false;
		}
		if (!Common.flag) {
			Tools.openDataConnection(context);
		}
	}
}
