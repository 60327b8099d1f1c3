/*
 * Decodes one shared trip's history reply into a TrackHistoryInfo: start and end times and stamps,
 * mileage, trip status and the list of track points. The trip serial given to the constructor is
 * copied in as the trip ID, since it is not read from the reply. Points come from the locus array
 * and are kept only when both coordinates are usable. The result is read with
 * getTrackShareHistoryInfos after decode.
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

/**
 * 获取用户临时分享轨迹信息
 *
 */
public class TrackShareHistoryInfoResp extends JSONMsg {
	
	//存储各点经度纬度信息
	private TrackHistoryInfo shareTrackHistoryInfoList = null;
	private String shareTripSn = null;
	/**
	 * tripsn may be null or empty; decode copies it into the trip ID only when StringUtils.isEmpty
	 * reports it as not empty.
	 */
	public TrackShareHistoryInfoResp(String tripsn) {
		super();
		this.shareTripSn = tripsn;
	}
	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		super.decode(jsonObject);
		if(getCode() == 0){
			// The result object exists only when the code is 0; otherwise
			// getTrackShareHistoryInfos returns null.
			shareTrackHistoryInfoList = new TrackHistoryInfo();
			String slat = null, slon = null, starttime = null, endtime = null, mileage = null, 
					tripstatus = null, stamptime = null;
			List<LcLatlng> pointlist = new ArrayList<LcLatlng>();
			GoloLog.v("TrackShareHistoryInfoResp","TrackHistoryInfoResp1111");
			// data must be a JSON object; if it is missing, getJSONObject throws JSONException out
			// of decode after the result object was created.
			JSONObject mjsonObject = jsonObject.getJSONObject("data");
			if(mjsonObject.has("stime")){
				starttime = mjsonObject.getString("stime");
				shareTrackHistoryInfoList.setStime(starttime);
			}
			if(mjsonObject.has("etime")){
				endtime = mjsonObject.getString("etime");
				shareTrackHistoryInfoList.setEtime(endtime);
			}
			if(mjsonObject.has("mileage")){
				mileage = mjsonObject.getString("mileage");
				shareTrackHistoryInfoList.setMileagevalue(mileage);
			}
			if(!StringUtils.isEmpty(shareTripSn)){
				shareTrackHistoryInfoList.setTripid(shareTripSn);
			}
			if(mjsonObject.has("trip_status")){
				tripstatus = mjsonObject.getString("trip_status");
				shareTrackHistoryInfoList.setTripstatus(tripstatus);
			}
			if(mjsonObject.has("stime_stamp")){
				stamptime = mjsonObject.getString("stime_stamp");
				shareTrackHistoryInfoList.setStimestamp(stamptime);
			}
			if(mjsonObject.has("etime_stamp")){
				// stamptime is reused for the end stamp; the start value has already been passed
				// to setStimestamp.
				stamptime = mjsonObject.getString("etime_stamp");
				shareTrackHistoryInfoList.setEtimestamp(stamptime);
			}
			if(mjsonObject.has("locus")){
				JSONArray mArray = mjsonObject.getJSONArray("locus");
				for(int i=0; i<mArray.length(); i++){//逐个解析轨迹点
					JSONObject pointObject = mArray.optJSONObject(i);
					if(pointObject != null){
						slat = null;
						slon = null;
						// Point keys are the capitalised Latitude and Longitude, not the lat/lon
						// keys the other decoders read.
						if(pointObject.has("Latitude")){
							slat = pointObject.getString("Latitude");
							if(StringUtils.isEmpty(slat) || slat.equals("true") || slat.equals("false")){
								slat = null;
							}
						}
						if(pointObject.has("Longitude")){
							slon = pointObject.getString("Longitude");
							if(StringUtils.isEmpty(slon) || slon.equals("true") || slon.equals("false")){
								slon = null;
							}
						}
						// Points without a usable pair are dropped, so the list can be shorter
						// than locus, e.g. three points where the second has Latitude "" give a
						// two-point list.
						if(slat != null && slon != null){
							LcLatlng mLcLatlng = new LcLatlng(Double.valueOf(slat), Double.valueOf(slon));
							pointlist.add(mLcLatlng);
						}
					}
				}
				GoloLog.v("TrackShareHistoryInfoResp","TrackHistoryInfoResp2222");
				// setLatlng runs only when locus is present; without it, decode never sets the
				// result's point list.
				shareTrackHistoryInfoList.setLatlng(pointlist);
			}
		}
		// Always returns 0; success is read from getCode().
		return 0;
	}
	public TrackHistoryInfo getTrackShareHistoryInfos(){
		return shareTrackHistoryInfoList;
	}
}
