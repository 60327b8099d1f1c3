/*
 * Packs a GPS fix into a 25-byte record: mode, direction, speed, altitude, longitude, latitude and
 * accuracy. fromLation fills it from an Android Location, and appendData writes it into a caller's
 * buffer; fields not set from a Location keep their defaults.
 */
package com.renvenix.golo.gps;

import android.location.Location;

import com.renvenix.golo.tools.Utils;

/**
 * \u6570\u636e\u7ed3\u6784\uff1a
 *  \u7b2c\u4e00\u5b57\u8282\uff1a
 *        bit 0 -bit 3: \u8868\u793aGPS\u662f\u5426\u6709\u6548
 *             0x000\uff1a\u65e0\u6548\uff1b0x001:2D\u5b9a\u4f4d\uff1b0x002\uff1a3D\u5b9a\u4f4d
 *  \u7b2c\u4e8c\u5b57\u8282-\u7b2c\u4e09\u5b57\u8282\uff1a
 *       \u65b9\u5411\u89d2\uff0c\u8303\u56F4\uFF1A0-360'
 *  \u7b2c\u56db\u5b57\u8282-\u7b2c\u4e94\u5b57\u8282\uff1a
 *       \u901f\u5ea6\uff0c\u5355\u4f4d\uff1a0.01km/h
 *  \u7b2c\u516d\u5b57\u8282-\u7b2c\u4e03\u5b57\u8282\uff1a
 *       \u6D77\u62D4\uFF0C\u5355\u4F4D\uFF1A\u7C73
 *  \u7b2c8\u5b57\u8282-\u7b2c15\u5b57\u8282\uff1a
 *       \u7ECF\u5EA6\uFF0C\u5355\u4F4D\uFF1Adfloat
 *  \u7b2c16\u5b57\u8282-\u7b2c23\u5B57\u8282\uFF1A
 *  	\u7EAC\u5EA6\uFF0C\u5355\u4F4D\uFF1Adfloat
 *  \u7b2c24\u5b57\u8282-\u7b2c25\u5B57\u8282\uFF1A
 *  	\u6C34\u5E73\u7CBE\u5EA6\uFF0C\u5355\u4F4D: 0.1m
 */
public class GPSInfo {
	private byte mode = 0x01;
	
	public int direct = 230;
	
	public int speed = 5000;
	
	public int altitude = 30;
	
	public double longitude = 113.910336666666; 
	
	public double latitude = 22.5641883333333;
	
	public int accuracy = 0;
	
	/**
	 * Returns null for a null location. Mode is always set to 0x01 here.
	 */
	public static GPSInfo fromLation(Location location) {
        GPSInfo result = null;

        if (null != location) {
        	result = new GPSInfo();

            result.mode = 0x01;

            result.longitude = location.getLongitude();
            result.latitude = location.getLatitude();
            result.altitude = (int)location.getAltitude();
            // m/s times 360 gives units of 0.01 km/h, so 10 m/s becomes 3600, i.e. 36.00 km/h.
            result.speed = (int)(location.getSpeed()*360.0f);//m/s\u8f6c0.01km/h
            result.direct = (int)location.getBearing();
            // Stored in units of 0.1 m, so 4.5 m becomes 45.
            result.accuracy = (int)(location.getAccuracy()*10.f); 
        }
        return result;
    }
	
	/**
	 * Writes 25 bytes from start and returns the next free offset; buff needs that much room past
	 * start or the write throws. Two-byte fields go low byte first and keep only 16 bits, so a
	 * speed of 70000 is stored as 4464.
	 */
	public int appendData(byte[] buff, int start) {
		int offset = start;
		
		buff[offset] = mode;
		offset += 1;
		
		buff[offset] = (byte)(direct & 0xFF);
		offset += 1;
		buff[offset] = (byte)((direct >> 8)&0xFF);
		offset += 1;
			
		buff[offset] = (byte)(speed & 0xFF);
		offset += 1;
		buff[offset] = (byte)((speed >> 8)&0xFF);
		offset += 1;
		
		buff[offset] = (byte)(altitude & 0xFF);
		offset += 1;
		buff[offset] = (byte)((altitude >> 8)&0xFF);
		offset += 1;
		
		// Each coordinate takes 8 bytes, matching the offset step.
		Utils.appendDouble(longitude, buff, offset);
		offset += 8;
		Utils.appendDouble(latitude, buff, offset);
		offset += 8;
		
		buff[offset] = (byte)(accuracy & 0xFF);
		offset += 1;
		buff[offset] = (byte)((accuracy >> 8)&0xFF);
		offset += 1;
		
		return offset;
	}
}
