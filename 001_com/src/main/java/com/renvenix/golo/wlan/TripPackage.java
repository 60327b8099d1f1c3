package com.renvenix.golo.wlan;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.gps.GPSInfo;
import com.renvenix.golo.tools.GoloUtils;

/**
 * 行程包(业务8)。数据：
 *  第0字节：行程类型(1开始，2结束，3无GPS的结束)
 *  第1-4字节：行程id(取自DPU行程数据的第1-4字节)
 *  第5-8字节：时间(小端，秒；未对时时为APK启动后的相对时间，补传时加上真实启动时间)
 *  第9-33字节：起点GPS(GPSInfo，无起点时全0)
 *  第34-58字节：终点GPS(同上)
 *  第59字节起：DPU行程数据第5字节以后的内容
 */
public class TripPackage extends WlanPackage {

	public static final int GPS_LENGTH = 25;

	public TripPackage(int type, GPSInfo startLocation, GPSInfo stopLocation, byte[] tripData) {
		super(WlanDataExchange.BUSINESS_ID_TRIP, toBytes(type, startLocation, stopLocation, tripData));
	}

	private static byte[] toBytes(int type, GPSInfo start, GPSInfo stop, byte[] tripData) {
		int rest = Math.max(tripData.length - 5, 0);
		byte[] buff = new byte[9 + 2 * GPS_LENGTH + rest];
		buff[0] = (byte) type;
		System.arraycopy(tripData, 1, buff, 1, Math.min(4, tripData.length - 1));
		long time = Common.TimeSyncFlag ? System.currentTimeMillis() / 1000
				: System.currentTimeMillis() / 1000 - Common.APKStartTime;
		GoloUtils.appendInt((int) time, buff, 5);
		if (start != null) {
			start.appendData(buff, 9);
		}
		if (stop != null) {
			stop.appendData(buff, 9 + GPS_LENGTH);
		}
		if (rest > 0) {
			System.arraycopy(tripData, 5, buff, 9 + 2 * GPS_LENGTH, rest);
		}
		return buff;
	}
}
