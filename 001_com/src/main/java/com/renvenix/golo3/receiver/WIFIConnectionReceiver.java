/*
 * Listens for connectivity changes through one statically registered receiver. When the phone
 * joins Wi-Fi while a user is logged in, and the current car has reject-call enabled and a serial
 * number, it asks GoloWifiSettings to query that device by serial number. The query answers
 * through onSuccess and onConnectStatus, which write the drive-reject flag to
 * SharePreferenceUtils, and leaving Wi-Fi clears that flag. enabledGolo carries the onSuccess
 * result over to onConnectStatus, and wifiSettingTask is reused until a success or a non-Wi-Fi
 * change destroys it and sets it to null.
 */
package com.renvenix.golo3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleViolationSp;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.connector.callback.SettingsCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;

/**
 * 网络改变监听
 */
public class WIFIConnectionReceiver extends BroadcastReceiver implements SettingsCallBack{
	private static boolean init = false;

	private static WIFIConnectionReceiver wifiConnectionReceiver;
	// 标记当前手机连接的车辆网络是否开启手机禁拨功能
	private boolean enabledGolo = false;
	
	private GoloWifiSettings wifiSettingTask;
	
	private VehicleViolationSp spfUtils = new VehicleViolationSp();
	private VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
	public static void register() {
		// The init flag makes repeated calls register the receiver only once; unRegister clears
		// both the flag and the instance, so a later call builds a fresh receiver.
		if (init == false) {
			if (null == wifiConnectionReceiver) {
				wifiConnectionReceiver = new WIFIConnectionReceiver();
			}
			ApplicationConfig.context.registerReceiver(wifiConnectionReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			init = true;
		}
	}

	public static void unRegister() {
		if (init) {
			if (null != wifiConnectionReceiver) {
				ApplicationConfig.context
						.unregisterReceiver(wifiConnectionReceiver);
				wifiConnectionReceiver = null;
			}
			init = false;
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI){
				//WIFI连接状态
				UserInfoManager infoManager = Singlton.getInstance(UserInfoManager.class);
				if(infoManager.checkIsLogin() && vehicleLogic != null && vehicleLogic.getCurrentCarCord() != null){
					String carid = vehicleLogic.getCurrentCarCord().getMine_car_id();
					String sn = vehicleLogic.getCurrentCarCord().getSerial_no();
					//当前的车辆设备网络是否开启来电拒接
					if (!CommonUtils.isEmpty(carid) && SharePreferenceUtils.getInstance().getDriveRejectCall(carid) &&!CommonUtils.isEmpty(sn)) {
					    //请求设备网络查询
						enabledGolo = false;
						// The task is created once and reused for later Wi-Fi events until
						// onSuccess or a non-Wi-Fi change destroys it; enabledGolo is reset just
						// above so a true from an earlier query cannot carry over.
						if(wifiSettingTask == null)
							wifiSettingTask = new GoloWifiSettings(this, 10000);
						wifiSettingTask.queryWiFiPassword(sn);
					}
				}
			}else{
				// Any other state clears the drive-reject flag and drops a pending query,
				// including no active network (info null) and a non-Wi-Fi connection.
				SharePreferenceUtils.getInstance().setDriveReject(false);
				if(wifiSettingTask != null){
					wifiSettingTask.destroy();
					// 释放掉
					wifiSettingTask = null;
				}
			}
		}
	}

	@Override
	public void onSuccess(GoloWiFiBean wifiSetBean) {
		// 设备返回命令码4且错误码22时视为已开启禁拨
		if (wifiSetBean.getCmdCode() == 4 && wifiSetBean.getErrorCode() == 22) {
			enabledGolo = true;
			//标记来电拒接状态
			SharePreferenceUtils.getInstance().setDriveReject(true);
		} else {
			SharePreferenceUtils.getInstance().setDriveReject(false);
		}
		// 释放掉
		if(wifiSettingTask != null){
			wifiSettingTask.destroy();
			wifiSettingTask = null;
		}
		
	}

	@Override
	public void onConnectStatus(int connectStatus, String deviceInfo) {
		// Status -1 always clears the flag, while 1000 clears it only when onSuccess has not set
		// enabledGolo for the current query, so a confirmed reject state survives that status;
		// other statuses leave the flag unchanged.
		if (connectStatus == -1) {
			SharePreferenceUtils.getInstance().setDriveReject(false);
		}else if(connectStatus == 1000 && !enabledGolo){
			SharePreferenceUtils.getInstance().setDriveReject(false);
		}
		
	}
}
