/*
 * Runs upload of stored diagnosis reports whenever a broadcast arrives while mobile or Wi-Fi is
 * connected. Each qualifying broadcast starts another pass of DiagReportUtils.uploadAllReport. The
 * two NetworkInfo fields only hold the latest lookup.
 */
package com.renvenix.golo3.car.vehicle.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络状态变化,尝试上传报告
 * 
 */
public class NetReportReceiver extends BroadcastReceiver {

    private NetworkInfo mobNetInfo;
    private NetworkInfo wifiNetInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // && binds tighter than ||, so each null check guards only its own isConnected call.
        if (mobNetInfo != null && mobNetInfo.isConnected() || wifiNetInfo != null && wifiNetInfo.isConnected()) {
            // 移动网络或WiFi有一个已连接时,尝试上传所有失败的报告
            DiagReportUtils.uploadAllReport();
        }

    }

}
