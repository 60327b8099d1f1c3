/*
 * Decodes a location reply for a set of requested devices or users into TrackModeUserInfo entries.
 * The constructor splits comma-separated serial or user-ID lists. decode then walks each object in
 * the data array and, for each requested key present in it, builds an entry holding that key. When
 * both lat and lon are usable, the entry also gets an LcLatlng. The serial list takes precedence;
 * the user-ID list is consulted only when no serial list was given, and results are read through
 * getTrackModeUserInfos after decode.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.JSONMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收用户临时分享经度、纬度信息
 *
 */
public class TrackModeUserInfoResp extends JSONMsg{

	//model gsn组
	private String[] usersns = null;
	//group
	private String[] userIds = null;
	/**
	 * Scratch values for the coordinate pair of the entry being built; decode resets both to null
	 * before each entry so one user's position never carries into the next.
	 */
	private String slat = null;
	private String slon = null;
	/**
	 * Stays null until a decode with code 0 reads a data array; each such decode replaces it with
	 * a new list.
	 */
	private ArrayList<TrackModeUserInfo> trackuserinfolist = null;
	/**
	 * Either argument may be null; a non-null one is split on commas, e.g. "a#1,b#2" gives two
	 * entries. If both are given, decode uses only gsns.
	 */
	public TrackModeUserInfoResp(String gsns, String guids) {
		super();
		if(gsns != null){
			usersns = gsns.split(",");
		}
		if(guids != null){
			userIds = guids.split(",");
		}
	}
	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		super.decode(jsonObject);
		if(getCode() == 0){
			// getJSONArray throws JSONException when data is absent or not an array, so that case
			// leaves decode through the exception.
			if(jsonObject.getJSONArray("data") != null){
				JSONArray temparray = jsonObject.getJSONArray("data");
				trackuserinfolist = new ArrayList<TrackModeUserInfo>();
				// Non-object elements of data are skipped. Each object element is searched for
				// every requested key, so results come in element order, then list order, and a
				// key repeated in the list yields repeated entries.
				for(int i=0; i<temparray.length(); i++){//获取当前在线的用户列表
					JSONObject jobject;
					if(temparray.optJSONObject(i) != null){
						jobject = temparray.optJSONObject(i);
					}else{
						jobject = null;
					}
					if(jobject != null){
						if(usersns != null){
							for(int j=0; j<usersns.length; j++){
								// Each serial entry must contain '#'; the key is the text before
								// its last '#', e.g. "98765#2" looks up "98765".
								String musrsnString = usersns[j].substring(0, usersns[j].lastIndexOf("#"));
								// Keys that are empty or the text "null" are skipped, as are keys
								// absent from this element.
								if(musrsnString != null && !musrsnString.equals("null") && !musrsnString.equals("") && jobject.has(musrsnString)){
									JSONObject tobject = jobject.getJSONObject(musrsnString);
									slat = null;
									slon = null;
									TrackModeUserInfo mmaphisinfo = new TrackModeUserInfo();
									if(tobject != null){
										if(tobject.has("lat")){
											slat = tobject.getString("lat");
											// The strings "null", "", "true" and "false" count as
											// no coordinate.
											if(slat != null && (slat.equals("null") || slat.equals("") || slat.equals("true") || slat.equals("false"))){
												slat = null;
											}
										}
										if(tobject.has("lon")){
											slon = tobject.getString("lon");
											if(slon !=null && (slon.equals("null") || slon.equals("") || slon.equals("true") || slon.equals("false"))){
												slon = null;
											}
										}
										mmaphisinfo.setSn(musrsnString);
										if(slat != null && slon != null){
											// Double.valueOf throws NumberFormatException for
											// non-numeric text, which stops the whole decode.
											LcLatlng mLatLng = new LcLatlng(Double.valueOf(slat), Double.valueOf(slon));
											mmaphisinfo.setUserPoint(mLatLng);
										}else{
											mmaphisinfo.setUserPoint(null);
										}
									}
									// The entry is added even without a position, so consumers get
									// one entry per matched key, with userPoint possibly null.
									trackuserinfolist.add(mmaphisinfo);
								}
							}
						}else if(userIds != null){
							for(int j=0; j<userIds.length; j++){
								// A match needs the key present and its value's text neither
								// "null" nor empty; the value is then read as an object by
								// getJSONObject.
								if(jobject.has(userIds[j]) && !jobject.getString(userIds[j]).equals("null") && !jobject.getString(userIds[j]).equals("")){
									JSONObject tobject = jobject.getJSONObject(userIds[j]);
									slat = null;
									slon = null;
									TrackModeUserInfo mmaphisinfo = new TrackModeUserInfo();
									if(tobject != null){
										if(tobject.has("lat")){
											slat = tobject.getString("lat");
											if(slat != null && (slat.equals("null") || slat.equals("") || slat.equals("true") || slat.equals("false"))){
												slat = null;
											}
										}
										if(tobject.has("lon")){
											slon = tobject.getString("lon");
											if(slon !=null && (slon.equals("null") || slon.equals("") || slon.equals("true") || slon.equals("false"))){
												slon = null;
											}
										}
										mmaphisinfo.setUserId(userIds[j]);
										if(slat != null && slon != null){
											LcLatlng mLatLng = new LcLatlng(Double.valueOf(slat), Double.valueOf(slon));
											mmaphisinfo.setUserPoint(mLatLng);
										}else{
											mmaphisinfo.setUserPoint(null);
										}
									}
									trackuserinfolist.add(mmaphisinfo);
								}
							}
						}
					}
				}
			}
		}
		// Returns 0 whatever getCode() reports; callers must read getCode() to tell success.
		return 0;
	}
	
	public ArrayList<TrackModeUserInfo> getTrackModeUserInfos(){
		return trackuserinfolist;
	}
}
