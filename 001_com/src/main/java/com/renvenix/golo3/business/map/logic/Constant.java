/*
 * Static, unsynchronized state shared by the map code: the latest track history and real-time GPS
 * records, a point list, trip and first-fix flags, and the newest device Location.
 */
package com.renvenix.golo3.business.map.logic;

import android.location.Location;

import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.util.List;

public class Constant {

	/**
	 * Any caller may overwrite these fields, and every reader then sees the last value written.
	 */
	public static TrackHistoryInfo trackHistoryInfo = null;
	//实时GPS数据
	public static TrackRealTimeGpsInfo trackRealTimeGpsInfo = null;
	public static List<LcLatlng> LcLatlngList = null;
	//用以判断是否第一次定位
	public static boolean isFirstLocated = true;
	//行程是否结束
	public static boolean tripIsOver = true;
	public static boolean dataRecount = true;
	public static boolean isTipEnd = false;

	//最新的GPS位置
	public static Location newGPS = null;

}
