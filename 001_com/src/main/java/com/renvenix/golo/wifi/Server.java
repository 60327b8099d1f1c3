/*
 * Bridges a native server socket from the Base library to the device's shared state. Bytes passed
 * to receive_server are forwarded to the UART only while Common.actionTypeFlag is set. Connection
 * changes reach state_server, which toggles Common flags and schedules or cancels a delayed mode
 * read on MainService.mHandler. On connect it also settles a trip stored in the "DPU" preferences
 * and then clears it. Both static methods use state set up elsewhere, such as MainService.mHandler
 * and MainService.mContext.
 */
package com.renvenix.golo.wifi;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.gps.GPSInfo;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

public class Server {
	private static Server instanceServer = null;
	private static Context context = null;
	static {
		System.loadLibrary("Base");
	}

	public static Server getInstance(Context context) {
		if (instanceServer == null) {
			instanceServer = new Server(context);
		}
		return instanceServer;
	}

	private Server(Context context) {
		Server.context = context;
	}

	public native void start_server();

	public native void send_server(byte[] data);

	public native void stop_server();

	public static void receive_server(byte[] data) {
		if (Common.actionTypeFlag) {
			GoloLog.i("【WIFI客户端给DPU下发的数据】："+Tools.bytesToHexString(data));
			Tools.sendDateUart(data);
		}
	}

	public static void state_server(byte data) {
		// A zero byte means the socket dropped; any other value means it connected.
		if (data == 0) {
			GoloLog.i("【WIFI Socket断开连接】");
			if (Common.actionTypeFlag) {
				Common.currentGoloState = 0;
				Common.wifi_sleepFlag = false;
				Common.actionTypeFlag = false;
				Common.modeDPUFlag = false;
				GoloLog.i("【等待2s再读取模式】");
				// Waits 2000 ms before reading the mode; the connect branch removes this pending
				// message, so a reconnect within that window cancels the read.
				MainService.mHandler.sendEmptyMessageDelayed(MainHandler.READ_MODE, 2000);
			}
			else{
				GoloLog.i("【拒绝体检<断开>】");
			}
		} else {
			MainService.mHandler.removeMessages(MainHandler.READ_MODE);
			GoloLog.i("【WIFI Socket连接成功】");
			// While Common.isUpdateingFlag is set, a connection is only logged and no flags
			// change.
			if (!Common.isUpdateingFlag) {
				Common.wifi_sleepFlag = true;
				Common.actionTypeFlag = true;
				Common.actionTypeFlag1 = true;
				SharedPreferences preferences = MainService.mContext.getSharedPreferences(
						"DPU", Context.MODE_PRIVATE);
				boolean APK_FLAG = preferences.getBoolean("APK_FLAG", false);
				// APK_FLAG marks a pending stored trip; settling it tries to send that trip, then
				// wipes every APK_ key, startKM, startOIL and the Common trip counters.
				if (APK_FLAG == true) {
					GoloLog.d("【APK结算行程】:<体检结算行程>");
					GPSInfo start=null;
					GPSInfo end=null;
					String value=preferences.getString("APK_GPS_START", null);
					String value1=preferences.getString("APK_GPS_END", null);
					if(value!=null&&value1!=null){
						// Stored positions are "GPS" followed by "latitude,longitude", so
						// "GPS12.5,34.25" gives latitude 12.5 and longitude 34.25; a value without
						// the prefix is cleared instead of parsed.
						if(value.indexOf("GPS")==0){
							String[] temp=value.substring(3).split(",");
							start=new GPSInfo();
							start.latitude=Double.valueOf(temp[0]);
							start.longitude=Double.valueOf(temp[1]);
						}else{
							preferences.edit().putString("APK_GPS_START", null).commit();
						}
						if(value1.indexOf("GPS")==0){
							String[] temp=value1.substring(3).split(",");
							end=new GPSInfo();
							end.latitude=Double.valueOf(temp[0]);
							end.longitude=Double.valueOf(temp[1]);
						}else{
							preferences.edit().putString("APK_GPS_END", null).commit();
						}
					}
					// The trip is not sent when the clock is unsynced and the stored APK_TIME is
					// at or below the fixed threshold; the stored data is cleared either way.
					if(!Common.TimeSyncFlag&&(preferences.getLong("APK_TIME", 0) <= 1451577600)){
						GoloLog.d("<体检结算行程失败>--<时间错误>");
					}else{
						// A live Common.GPS fix replaces the stored end point.
						if (Common.GPS != null) {
							end=new GPSInfo();
							end.latitude=Common.GPS.getLatitude();
							end.longitude=Common.GPS.getLongitude();
						}
						Tools.sendTripToServer(3, start, end, Tools.recoveryTrip(), false);
					}
					preferences.edit().putBoolean("APK_FLAG", false).commit();
					preferences.edit().putInt("APK_KM", 0).commit();
					preferences.edit().putInt("APK_ID", 0).commit();
					preferences.edit().putInt("APK_OIL", 0).commit();
					preferences.edit().putString("APK_GPS_START",null).commit();
					preferences.edit().putString("APK_GPS_END", null).commit();
					preferences.edit().putLong("APK_TIME", 0).commit();
					Common.startOIL = 0;
					Common.OIL = 0;
					Common.startKM = 0;
					Common.KM = 0;
					Common.startGPS = null;
					Common.GPS = null;
					preferences.edit().putInt("startKM", 0).commit();
					preferences.edit().putInt("startOIL", 0).commit();
				}
				// A pending DPU sleep is cleared and the DPU reopened through the LED thread once
				// a client connects outside an update.
				if (Common.DPU_SLEEP_FLAG) {
					Common.DPU_SLEEP_FLAG = false;
					MainService.ledThread.openDPU();
				}
			}else{
				GoloLog.i("【拒绝体检<连接>】");
			}
		}
	}
}
