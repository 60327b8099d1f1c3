package com.renvenix.golo.wlan;

import com.renvenix.golo.gps.GPSInfo;

/**
 * GPS滴答包(业务3)：数据为GPSInfo的25字节
 */
public class GPSPackage extends WlanPackage {

	public GPSPackage(GPSInfo gpsInfo) {
		super(WlanDataExchange.BUSINESS_ID_GPS, toBytes(gpsInfo));
	}

	private static byte[] toBytes(GPSInfo gpsInfo) {
		byte[] buff = new byte[25];
		gpsInfo.appendData(buff, 0);
		return buff;
	}
}
