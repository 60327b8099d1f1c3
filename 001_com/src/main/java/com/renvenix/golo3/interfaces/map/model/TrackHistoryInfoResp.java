/*
 * Decodes a track-history response into a single TrackHistoryInfo. After the base decode, a status
 * code of 0 leads to reading the "data" object. Its text fields are copied when their keys exist,
 * and its "locus" array is turned into LcLatlng points. A point is kept only when both latitude
 * and longitude are non-empty and are neither "true" nor "false". Kept values are parsed with
 * Double.valueOf, so any other non-numeric text throws NumberFormatException out of decode.
 * getTrackHistoryInfos returns null until a decode with code 0.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackHistoryInfoResp extends JSONMsg {
	/**
	 * Log tag for the GoloLog.v trace lines.
	 */
	private static String tag="TrackHistoryInfoResp";
	/**
	 * Replaced by a new object on each decode with code 0; a nonzero code leaves the earlier
	 * value.
	 */
	private TrackHistoryInfo trackHistoryInfoList = null;
	
	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		super.decode(jsonObject);
		GoloLog.v(tag, "TrackHistoryInfoResp"+getCode());
		
		if (getCode() == 0) {
			// Declared outside the loop and reset for each point, so a point lacking a Latitude or
			// Longitude key is skipped.
			String slat = null;
			String slon = null;
			// Assigned to the info only when "locus" exists; otherwise latlng stays null.
			List<LcLatlng> pointlist = new ArrayList<LcLatlng>();
			GoloLog.v(tag, "TrackHistoryInfoResp1111");
			
			trackHistoryInfoList = new TrackHistoryInfo();
			// getJSONObject throws JSONException when "data" is missing or is not an object.
			JSONObject mjsonObject = jsonObject.getJSONObject("data");
			
			if(mjsonObject.has(TrackHistoryInfo.START_TIME)) {	
				String starttime =mjsonObject.getString(TrackHistoryInfo.START_TIME);
				trackHistoryInfoList.setStime(starttime);
			}
			if(mjsonObject.has(TrackHistoryInfo.END_TIME)) {	
				String endtime =mjsonObject.getString(TrackHistoryInfo.END_TIME);
				trackHistoryInfoList.setEtime(endtime);
			}
			
			if(mjsonObject.has(TrackHistoryInfo.MILEAGE)) {	
				String mileage =mjsonObject.getString(TrackHistoryInfo.MILEAGE);
				trackHistoryInfoList.setMileagevalue(mileage);
			}
			if(mjsonObject.has(TrackHistoryInfo.TRIP_SN)) {	
				String tripsn =mjsonObject.getString(TrackHistoryInfo.TRIP_SN);
				trackHistoryInfoList.setTripid(tripsn);
			}
			
			if(mjsonObject.has(TrackHistoryInfo.START_STAMP_TIME)) {	
				String stamptime =mjsonObject.getString(TrackHistoryInfo.START_STAMP_TIME);
				trackHistoryInfoList.setStimestamp(stamptime);
			}
			if(mjsonObject.has(TrackHistoryInfo.END_STAMP_TIME)) {	
				String stamptime =mjsonObject.getString(TrackHistoryInfo.END_STAMP_TIME);
				trackHistoryInfoList.setEtimestamp(stamptime);
			}
			
				
			if(mjsonObject.has(TrackHistoryInfo.LOCUS)) {	
				// getString and getJSONArray here throw when a key is present but its value has
				// the wrong type, ending the decode.
				JSONArray mArray =mjsonObject.getJSONArray(TrackHistoryInfo.LOCUS);
				for(int i = 0 ; i < mArray.length() ; i++) {
					// optJSONObject returns null for non-object elements, which are skipped
					// without failing.
					JSONObject pointObject =mArray.optJSONObject(i);
					if (pointObject!= null) {
						slat = null;
						slon = null;
						if(pointObject.has(TrackHistoryInfo.LAT)) {	
							slat =pointObject.getString(TrackHistoryInfo.LAT);
							// An empty value or a boolean-looking string is treated as missing,
							// which drops the point.
							if(StringUtils.isEmpty(slat) || slat.equals("true") || slat.equals("false")){
								slat = null;
							}
						}						
						
						if(pointObject.has(TrackHistoryInfo.LON)) {	
							slon =pointObject.getString(TrackHistoryInfo.LON);
							if(StringUtils.isEmpty(slon) || slon.equals("true") || slon.equals("false")){
								slon = null;
							}
						}	
												
						if(slat!=null && slon!=null) {
							// Latitude is passed first, then longitude; for example Latitude
							// "22.5" and Longitude "113.9" give LcLatlng(22.5, 113.9).
							LcLatlng mLcLatlng = new LcLatlng(Double.valueOf(slat).doubleValue(), Double.valueOf(slon).doubleValue());
							pointlist.add(mLcLatlng);
						}
					}
				}
				GoloLog.v(tag, "TrackHistoryInfoResp2222:"+pointlist.size());
				trackHistoryInfoList.setLatlng(pointlist);
			}
			
			
		}
		// Always returns 0; success shows through getCode() and a non-null getTrackHistoryInfos().
		return 0;
	}

	
	public TrackHistoryInfo getTrackHistoryInfos() {
		return trackHistoryInfoList;
	}
}
