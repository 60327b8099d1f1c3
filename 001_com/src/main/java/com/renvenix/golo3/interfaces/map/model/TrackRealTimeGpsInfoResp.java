/*
 * Decodes the latest real-time GPS reply for one device into a TrackRealTimeGpsInfo. decode checks
 * the envelope code through JSONMsg and, on code 0, hands the data object to parseData. parseData
 * keeps lat and lon only as a usable pair and copies the other known keys verbatim. The result is
 * read with getTrackRealTimeGpsInfos after decode.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主机最后实时GPS，更新速度
 *
 */
public class TrackRealTimeGpsInfoResp extends JSONMsg{
	/**
	 * Null until parseData runs; each parseData call replaces it with a fresh object, so fields
	 * absent from the new data are null rather than left over from an earlier reply.
	 */
	private TrackRealTimeGpsInfo realTimeGpsInfo = null;
	private static String tag = "TrackRealTimeGpsInfoResp";
	
	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		super.decode(jsonObject);
		GoloLog.v(tag, "TrackRealTimeGpsInfoResp decode:"+getCode());
		if(getCode() == 0){
			// getJSONObject throws JSONException if data is missing or not an object, so that case
			// leaves decode through the declared exception.
			if((jsonObject).getJSONObject("data") != null){
				GoloLog.v(tag, "TrackRealTimeGpsInfoResp SUCCESS:");
				JSONObject mJobject = (jsonObject).getJSONObject("data");
				parseData(mJobject);
			}
		}
		// Returns 0 for any server code; callers test getCode(), and getTrackRealTimeGpsInfos()
		// stays null when the code was non-zero on a first decode.
		return 0;
	}
	/**
	 * Can be called directly with a data object, which skips decode's code check.
	 */
	public void parseData(JSONObject mJobject) throws JSONException{
		realTimeGpsInfo = new TrackRealTimeGpsInfo();
		String slat = null, slon = null;
		if(mJobject.has("lon")){
			slon = mJobject.getString("lon");
			// Text that StringUtils.isEmpty accepts, and the literal strings "true" and "false",
			// count as no coordinate.
			if(StringUtils.isEmpty(slon) || slon.equals("true") || slon.equals("false")){
				slon = null;
			}
			GoloLog.v(tag, "TrackRealTimeGpsInfoResp SUCCESS0000:"+slon);
		}
		if(mJobject.has("lat")){
			slat = mJobject.getString("lat");
			if(StringUtils.isEmpty(slat) || slat.equals("true") || slat.equals("false")){
				slat = null;
			}
			GoloLog.v(tag, "TrackRealTimeGpsInfoResp SUCCESS1111:"+slat);
		}
		// Coordinates are stored only as a pair: if either is unusable, neither is kept, e.g. lat
		// "22.5" with lon "false" stores nothing.
		if(slat != null && slon != null){
			realTimeGpsInfo.setGpslat(slat);
			realTimeGpsInfo.setGpslon(slon);
		}
		// The remaining keys are copied as strings only when present, with no check of their
		// content.
		if(mJobject.has(TrackRealTimeGpsInfo.GPS_TIME)){
			realTimeGpsInfo.setGpstime(mJobject.getString(TrackRealTimeGpsInfo.GPS_TIME));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.DELAY_TIME)){
			realTimeGpsInfo.setDelaytime(mJobject.getString(TrackRealTimeGpsInfo.DELAY_TIME));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.GPS_SPEED)){
			realTimeGpsInfo.setGpsspeed(mJobject.getString(TrackRealTimeGpsInfo.GPS_SPEED));				
		}
		if(mJobject.has(TrackRealTimeGpsInfo.TRIP_SN)){
			realTimeGpsInfo.setTripsn(mJobject.getString(TrackRealTimeGpsInfo.TRIP_SN));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.DIRECTION)){
			realTimeGpsInfo.setDirection(mJobject.getString(TrackRealTimeGpsInfo.DIRECTION));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.DATA_SPEED)){
			realTimeGpsInfo.setDataspeed(mJobject.getString(TrackRealTimeGpsInfo.DATA_SPEED));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.RPM)){
			realTimeGpsInfo.setRpm(mJobject.getString(TrackRealTimeGpsInfo.RPM));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.TEMPERATURE)){
			realTimeGpsInfo.setTemperature(mJobject.getString(TrackRealTimeGpsInfo.TEMPERATURE));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.STATUS)){
			realTimeGpsInfo.setStatus(mJobject.getString(TrackRealTimeGpsInfo.STATUS));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.SYS_TIME)){
			realTimeGpsInfo.setSystime(mJobject.getString(TrackRealTimeGpsInfo.SYS_TIME));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.IDLE_RATE)){
			realTimeGpsInfo.setIdlerate(mJobject.getString(TrackRealTimeGpsInfo.IDLE_RATE));
		}
		if(mJobject.has(TrackRealTimeGpsInfo.SYS_TIME_STAMP)){
			realTimeGpsInfo.setSystimestamp(mJobject.getString(TrackRealTimeGpsInfo.SYS_TIME_STAMP));
		}
	}
	
	public TrackRealTimeGpsInfo getTrackRealTimeGpsInfos(){
		return realTimeGpsInfo;
	}
}
