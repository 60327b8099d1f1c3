/*
 * Decodes a car group's list of members sharing a track into CarGroupShareTrackUserInfo objects.
 * Each element of the data array becomes one entry, with user, icon, nickname, online status, car,
 * serial, start time and trip ID copied when present. Reading errors are logged and swallowed
 * instead of thrown. decode returns the server code, and the list is read through
 * getTrackShareCarGroupInfos.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得对应车组某用户临时分享轨迹
 */
public class TrackShareCarGroupInfoResp extends JSONMsg {

	private static String tag = "TrackShareCarGroupInfoResp";
	//存储车组用户信息
	private List<CarGroupShareTrackUserInfo> mCarGroupUserInfo = null;
	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		super.decode(jsonObject);
		GoloLog.v(tag, "TrackHistoryInfoResp"+getCode());
		// Reset before the code check, so after any decode the getter returns a list, empty when
		// the code is non-zero or data could not be read.
		mCarGroupUserInfo = new ArrayList<CarGroupShareTrackUserInfo>();
		if(getCode() == 0){
			// Any exception while reading data, such as a missing data key or a non-object
			// element, is logged and swallowed; the list keeps entries added before the failure.
			try {
				JSONArray locusarray = jsonObject.getJSONArray("data");
				if(locusarray != null){
					GoloLog.v(tag, "getCarGroupShareTrackData SUCCESS255887:"+locusarray.length());
					for(int i=0; i<locusarray.length(); i ++){
						CarGroupShareTrackUserInfo mUsrInfo = new CarGroupShareTrackUserInfo();
						JSONObject jsonInfoObject = locusarray.getJSONObject(i);
						if(jsonInfoObject != null){
							if(jsonInfoObject.has("user_id")){
								mUsrInfo.setUserId(jsonInfoObject.getString("user_id"));
							}
							if(jsonInfoObject.has("thumb")){
								mUsrInfo.setUserIconPath(jsonInfoObject.getString("thumb"));
							}
							if(jsonInfoObject.has("nick_name")){
								mUsrInfo.setUserName(jsonInfoObject.getString("nick_name"));
							}
							if(jsonInfoObject.has("status")){
								mUsrInfo.setOnLineStatus(jsonInfoObject.getString("status"));
							}else{
								// A missing status becomes "-1", so every entry carries an
								// online-status value.
								mUsrInfo.setOnLineStatus("-1");
							}
							if(jsonInfoObject.has("car_id")){
								mUsrInfo.setCarId(jsonInfoObject.getString("car_id"));
							}
							if(jsonInfoObject.has("car_plate")){
								mUsrInfo.setCarPlate(jsonInfoObject.getString("car_plate"));
							}
							if(jsonInfoObject.has("sn")){
								mUsrInfo.setSerialSn(jsonInfoObject.getString("sn"));
							}
							if(jsonInfoObject.has("start")){
								mUsrInfo.setStartTime(jsonInfoObject.getString("start"));
							}
							if(jsonInfoObject.has("l_id")){
								mUsrInfo.setTripId(jsonInfoObject.getString("l_id"));
							}
							GoloLog.v(tag, "getCarGroupShareTrackData SUCCESS5555:");
							mCarGroupUserInfo.add(mUsrInfo);
						}
					}
				}
			} catch (Exception e) {
				GoloLog.v(tag, "TrackHistoryInfoResp46666 fail:");
			}
		}
		// Returns the server code, unlike the other decoders in this package, which return 0.
		return getCode();
	}
	public List<CarGroupShareTrackUserInfo> getTrackShareCarGroupInfos(){
		return mCarGroupUserInfo;
	}
}
