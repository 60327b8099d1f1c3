/*
 * Answers whether the device's active network is Wi-Fi, and whether that Wi-Fi is a given SSID, by
 * querying ConnectivityManager and then WifiManager. A single lazily created instance keeps the
 * Context from the first getInstance call, and both public checks read system services through it.
 * isConnectGoloWIFI repeats the connectivity test of getConnectWIFI and only then asks getWifiInfo
 * for the SSID, so the Wi-Fi lookup runs only while Wi-Fi is the active connection.
 */
package com.renvenix.golo3.business.im.message.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil
{

    /**
     * 实例对象
     */
    private static NetworkUtil                                 mInstance;

    private Context                                 context;

    /**
     * 获取实例
     * 
     * @param context
     * @return
     */
    public static NetworkUtil getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new NetworkUtil(context);
        }

        return mInstance;
    }

    private NetworkUtil(Context context) {
        // 获取context
        this.context = context;

    }

    /**
     * 判断wifi是连接状态
     * 
     * @return
     */
    public boolean getConnectWIFI() {
        boolean isconnect = false;
        if (null != context) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // The result stays false unless there is an active network that is both available and
            // connected; only TYPE_WIFI sets it to true, while mobile and every other type leave
            // it false.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isconnect = true;
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isconnect = false;
                } else {
                    isconnect = false;
                }
            }
        }
        return isconnect;
    }

    /**
     * 判断是否已经连接golo wifi
     */
    public boolean isConnectGoloWIFI(String goloSSID) {
        boolean isconnect = false;
        if (null != context) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // 成功连接wifi
                    String ssid = getWifiInfo();
                    // Exact, case-sensitive match against the SSID that getWifiInfo returns; a
                    // null SSID or a null goloSSID gives false.
                    if (null != ssid && ssid.equals(goloSSID)) {
                        isconnect = true;
                    } else {
                        isconnect = false;
                    }
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isconnect = false;
                } else {
                    isconnect = false;
                }
            }
        }
        return isconnect;
    }

    /**
     * wifi信息
     * 
     * @return
     */
    private String getWifiInfo() {
        WifiManager mWifi;
        mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Side effect: turns Wi-Fi on if it is off, before reading the connection info.
        if (!mWifi.isWifiEnabled()) {
            mWifi.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = mWifi.getConnectionInfo();
        return wifiInfo.getSSID();
    }
}
