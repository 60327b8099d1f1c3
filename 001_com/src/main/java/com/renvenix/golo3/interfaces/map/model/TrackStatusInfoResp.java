/*
 * Turns a vehicle status JSON response into one TrackStatusInfo object. decode lets the JSONMsg
 * superclass read the envelope. On code 0 it creates a status object with defaults, and parseData
 * walks the "data" array, sending each item to one setter by its id and storing "-1" for readings
 * marked unsupported. After the loop, when a CarMonitorDeal was given, the status object passes
 * through updateCurrentCarMonitor and is replaced by what that returns. isShowRemainMileage may
 * then force the show-monitor flag on, using the mileage and fuel fields and the avgOil given at
 * construction. Callers construct the object, call decode, then read getTrackStatusInfo.
 */
package com.renvenix.golo3.interfaces.map.model;

import android.util.Log;

import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackStatusInfoResp extends JSONMsg { // 在途监测返回值
	/**
	 * Log tag used by decode and the per-item skip warning; the other log calls spell the same
	 * text inline.
	 */
	private static String tag = "TrackStatusInfoResp";
	/**
	 * Stays null until a decode sees code 0. parseData writes into it in place, and the post-loop
	 * merge can replace it with a different object.
	 */
	private TrackStatusInfo statusInfo = null;
	/**
	 * Average fuel figure from the caller, read only by isShowRemainMileage as a fallback when the
	 * response has no usable oil average.
	 */
	private String avgOil = "";
	/**
	 * Passed unchanged to updateCurrentCarMonitor on every merge; nothing in this class reads it
	 * otherwise.
	 */
	private boolean isFirstReadData = false;

	/**
	 * Only stores its arguments and parses nothing; carMonitorDeal may be null, which later turns
	 * off the post-loop merge.
	 */
	public TrackStatusInfoResp(boolean isFirstReadData, CarMonitorDeal carMonitorDeal, String avgOil) {
		this.avgOil = avgOil;
		this.isFirstReadData = isFirstReadData;
		this.carMonitorDeal = carMonitorDeal;
		Log.v("TrackStatusInfoResp", "TrackStatusInfoResp000:"+this.isFirstReadData);
	}

	@Override
	public int decode(JSONObject json_data) throws JSONException {
		// The superclass decode must run first, because the code checked on the next line comes
		// from it.
		super.decode(json_data);
		// Only a response whose code is 0 gets a status object. Otherwise statusInfo keeps its
		// prior value, which is null on a fresh instance, and decode still returns 0.
		if (this.getCode() == 0) {
			Log.v(tag, "decode start");
			// A new object on each successful decode, so values from an earlier response on the
			// same instance do not carry into this one.
			statusInfo = new TrackStatusInfo();
			// These two defaults are what the caller sees if "data" is missing or empty:
			// show-monitor off and remaining-oil source "-1".
			statusInfo.setShowMonitor(false);
			//-1: 无油量数据
			//1: 来自剩余油量百分比(0000040D)
			//0: 来自剩余油量(0000040C)
			statusInfo.setMonremainOilFlag("-1");

			JSONArray arrayData = null;
			if (statusInfo != null) {
				try {
					// getJSONArray throws when "data" is absent or is not an array. The catch
					// below takes that, so statusInfo keeps only the two defaults and no merge
					// happens.
					if (json_data.getJSONArray("data") != null) {
						arrayData = json_data.getJSONArray("data");
					}
					// parseData skips an item it cannot read. Any other exception from parseData
					// is dropped here. Fields set before it stay, and the carMonitorDeal merge at
					// the end of parseData does not run.
					parseData(arrayData);
				} catch (Exception e) {
				}

			} else {
				if (carMonitorDeal != null) {
					statusInfo = carMonitorDeal.updateCurrentCarMonitor(new TrackStatusInfo(), isFirstReadData);
					if(isShowRemainMileage(statusInfo)){
    					Log.v("TrackStatusInfoResp", "isShowRemainMileage666");
    					statusInfo.setShowMonitor(true);
    				}
				}
			}


		}

		// Returns 0 whatever the code, and whether or not any item was parsed; callers tell the
		// outcome by getCode and by getTrackStatusInfo being null or not.
		return 0;

	}

	/**
	 * Expects statusInfo to exist already, as decode creates it first; called on a fresh instance
	 * with a non-empty array, the first setter would hit a null object. A null or empty array
	 * returns at once, leaving statusInfo as is and skipping the merge too.
	 */
	public void parseData(JSONArray jsonArray) throws JSONException {
		if (jsonArray != null && jsonArray.length() > 0) {
			JSONObject jsonObject = null;
			String idString = "";
			// Items are applied in array order, and each setter overwrites. When an id appears
			// twice, the later item's value is the one kept.
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject yields null for an entry that is not a JSON object, such as a bare
				// number, and such entries are skipped.
				jsonObject = jsonArray.optJSONObject(i);
				if (jsonObject == null) {
					continue;
				}
				// Logs every raw item, so a large array writes one verbose line per entry.
				Log.v("TrackStatusInfoResp", "parseData:"+jsonObject.toString());
				try {
				// An item needs a non-empty id that is not the text "null"; getString reads a JSON
				// null as that text. Items failing this are skipped without a log, and an id not
				// matched by any branch below is ignored.
				if(jsonObject.has("id")&&!jsonObject.getString("id").equals("null")&&!jsonObject.getString("id").equals("")){
					idString = jsonObject.getString("id");
				}else{
					continue;
				}
				// Every branch follows one rule. When is_support is "0", the field gets "-1" as
				// the not-supported marker. Any other is_support, or none at all, stores "value"
				// as given. getString throws when "value" is missing, and the rest of that item is
				// skipped.
				if (idString.equals("0000051B")) {
					// getString throws if this item has no GPSTimeInDefaultTimeZone, which skips
					// the rest of this item.
					statusInfo.setMofflinecurtime(jsonObject.getString("GPSTimeInDefaultTimeZone"));
					// The GPS time is stored before the mileage value is read. An item that has
					// the time but no "value" still updates the time, then throws and logs.
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonmileageid("-1");
						}else{
							statusInfo.setMonmileageid(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonmileageid(jsonObject.getString("value"));
					}
				} else if (idString.equals("00000305")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonwatertemp("-1");
						}else{
							statusInfo.setMonwatertemp(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonwatertemp(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000040D")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonoilpercent("-1");
						}else{
							statusInfo.setMonoilpercent(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setMonremainOilFlag("1");
							}
						}
					} else {
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setMonremainOilFlag("1");
						}
						statusInfo.setMonoilpercent(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000030B")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMoncarspeed("-1");
						}else{
							statusInfo.setMoncarspeed(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMoncarspeed(jsonObject.getString("value"));
					}
				} else if (idString.equals("00000300")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonenginespeed("-1");
						}else{
							statusInfo.setMonenginespeed(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonenginespeed(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000040C")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonremainoil("-1");
						}else{
							statusInfo.setMonremainoil(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setMonremainOilFlag("0");
							}
						}
					} else {
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setMonremainOilFlag("0");
						}
						statusInfo.setMonremainoil(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000040F")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonoilaverage("-1");
						}else{
							statusInfo.setMonoilaverage(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonoilaverage(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000051A")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonaddmileage("-1");
						}else{
							statusInfo.setMonaddmileage(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonaddmileage(jsonObject.getString("value"));
					}
				} else if (idString.equals("00000511")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonremaimileage("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonremaimileage(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
							}
						}
					} else {
						statusInfo.setMonremaimileage(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
						}
					}
				} else if (idString.equals("00000290")) {
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonodometer("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonodometer(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
							}
						}
					} else {
						statusInfo.setMonodometer(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
						}
					}
				} else if (idString.equals("00000509")) {
					//左转向灯00000509
					if (jsonObject.has("is_support")) {
						// The lamp, door, gear, lock, parking and belt items also turn on the
						// bottom show-monitor flag when their value is non-empty. Nothing in this
						// class turns that flag back off, so one readable item keeps it on even if
						// a later item turns the main flag off.
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonturnleftlamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonturnleftlamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonturnleftlamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("0000050A")) {
					//右转向灯0000050A
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonturnrightlamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonturnrightlamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonturnrightlamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("000002A5")) {
					//雾灯000002A5
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonfoglamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonfoglamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonfoglamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000002")) {
					//近光灯00000002
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMondippedheadlamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMondippedheadlamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMondippedheadlamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000001")) {
					//远光灯00000001
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonhighbeamlamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonhighbeamlamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonhighbeamlamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000008")) {
					//示廓灯00000008
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonsidelamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonsidelamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonsidelamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000188")) {
					//右前门00000188
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonrightfrontdoor("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonrightfrontdoor(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonrightfrontdoor(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000198")) {
					//右后门00000198
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonrightbackdoor("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonrightbackdoor(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonrightbackdoor(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000180")) {
					//左前门00000180
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonleftfrontdoor("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonleftfrontdoor(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonleftfrontdoor(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000190")) {
					//左后门00000190
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonleftbackdoor("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonleftbackdoor(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonleftbackdoor(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("000001E0")) {
					//后备箱000001E0
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonbackdoor("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonbackdoor(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonbackdoor(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000510")) {
					//雨刮状态00000510
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonwindscreenwiper("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonwindscreenwiper(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonwindscreenwiper(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000370")) {
					//空调AC00000370
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonaircondition("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonaircondition(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonaircondition(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000281")) {
					//档位00000281
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMongears("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMongears(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMongears(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("0000050C")) {
					//车锁0000050C
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMoncarlock("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMoncarlock(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMoncarlock(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				}  else if (idString.equals("00000360")) {
					//驻车状态00000360
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonparking("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonparking(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonparking(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("0000050B")) {
					//危险警告灯0000050B
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonhazardlamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonhazardlamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonhazardlamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000015")) {
					//刹车灯/刹车开关00000015
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonbrakelamp("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonbrakelamp(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonbrakelamp(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("000002C0")) {
					//安全带000002C0
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonseatbelt("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonseatbelt(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonseatbelt(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000516")) {
					//加速踏板状态00000516
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonaccelerator("-1");
							statusInfo.setShowMonitor(false);
						}else{
							statusInfo.setMonaccelerator(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonaccelerator(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000514")) {
					//Oil Instantaneous
					if (jsonObject.has("is_support")) {
						// Instant fuel, intake air temperature, both voltages and airflow use the
						// plain pattern, with no effect on either show flag.
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonoilinstantaneous("-1");
						}else{
							statusInfo.setMonoilinstantaneous(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonoilinstantaneous(jsonObject.getString("value"));
					}
				} else if (idString.equals("00000303")) {
					//inlet gas temperature
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonairinflowtemp("-1");
						}else{
							statusInfo.setMonairinflowtemp(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonairinflowtemp(jsonObject.getString("value"));
					}
				} else if (idString.equals("000001F0")) {
					//Voltage
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonvoltage("-1");
						}else{
							statusInfo.setMonvoltage(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonvoltage(jsonObject.getString("value"));
					}
				} else if (idString.equals("00000AF0")) {
					//App voltage
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setAppmonvoltage("-1");
						}else{
							statusInfo.setAppmonvoltage(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setAppmonvoltage(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000041E")) {
					//airflow
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonairflow("-1");
						}else{
							statusInfo.setMonairflow(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonairflow(jsonObject.getString("value"));
					}
				} else if (idString.equals("000002A1")) {
					//发动机灯000002A1
					if (jsonObject.has("is_support")) {
						// The engine-lamp item and the three after it differ from the lamp group:
						// an unsupported reading turns show-monitor on rather than off, and leaves
						// the bottom flag unchanged.
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonecm("-1");
							statusInfo.setShowMonitor(true);
						}else{
							statusInfo.setMonecm(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonecm(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000295")) {
					//ABS灯00000295
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonabs("-1");
							statusInfo.setShowMonitor(true);
						}else{
							statusInfo.setMonabs(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonabs(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("0000029D")) {
					//SRS灯0000029D
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonsrs("-1");
							statusInfo.setShowMonitor(true);
						}else{
							statusInfo.setMonsrs(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMonsrs(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000515")) {
					//加速踏板深度00000515
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMacceleratorfootboarddepth("-1");
							statusInfo.setShowMonitor(true);
						}else{
							statusInfo.setMacceleratorfootboarddepth(jsonObject.getString("value"));
							if(!StringUtils.isEmpty(jsonObject.getString("value"))){
								statusInfo.setShowMonitor(true);
								statusInfo.setIsShowMonitorBottom(true);
							}
						}
					} else {
						statusInfo.setMacceleratorfootboarddepth(jsonObject.getString("value"));
						if(!StringUtils.isEmpty(jsonObject.getString("value"))){
							statusInfo.setShowMonitor(true);
							statusInfo.setIsShowMonitorBottom(true);
						}
					}
				} else if (idString.equals("00000512")) {
					//使用油量总和
					if (jsonObject.has("is_support")) {
						// The used-oil sum is the other field, with added mileage, that
						// isShowRemainMileage needs in its last fallback.
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonuseoilsum("-1");
						}else{
							statusInfo.setMonuseoilsum(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonuseoilsum(jsonObject.getString("value"));
					}
				} else if (idString.equals("00000404")) {
					//机油寿命
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonoillife("-1");
						}else{
							statusInfo.setMonoillife(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonoillife(jsonObject.getString("value"));
					}
				} else if (idString.equals("0000041F")) {
					//进气歧管压力
					if (jsonObject.has("is_support")) {
						if(jsonObject.getString("is_support").equals("0")){
							statusInfo.setMonintakemanifoldpressure("-1");
						}else{
							statusInfo.setMonintakemanifoldpressure(jsonObject.getString("value"));
						}
					} else {
						statusInfo.setMonintakemanifoldpressure(jsonObject.getString("value"));
					}
				}
				} catch (JSONException e) {
					// Only this item is dropped. Fields that earlier items wrote stay in place,
					// and the loop moves on to the next entry.
					Log.w(tag, "parseData item skipped: " + e.getMessage());
				}
			}
			// Runs once after the loop and only when the array was non-empty. The returned object
			// replaces statusInfo, so later reads, including the check below, see the merged
			// result.
			if (carMonitorDeal != null) {
				statusInfo = carMonitorDeal.updateCurrentCarMonitor(statusInfo, isFirstReadData);
				// This check can only turn show-monitor on; a false result leaves whatever the
				// loop and the merge left.
				if(isShowRemainMileage(statusInfo)){
					Log.v("TrackStatusInfoResp", "isShowRemainMileage666");
					statusInfo.setShowMonitor(true);
				}
			}
		}
	}

	/**
	 * Given at construction and may be null, in which case parseData leaves the parsed object as
	 * the final result.
	 */
	private CarMonitorDeal carMonitorDeal;

	/**
	 * Returns null before a successful decode or after a non-zero code. After a merge it returns
	 * the object updateCurrentCarMonitor gave back, which need not be the one decode created.
	 */
	public TrackStatusInfo getTrackStatusInfo() {
		return statusInfo;

	}
	
	/**
	 * Decides whether remaining mileage can be shown, either read directly or worked out from fuel
	 * data. A field counts as usable in the first checks when it is not null, not the text "null"
	 * and not "-1", so an empty string passes those.
	 */
	private boolean isShowRemainMileage(TrackStatusInfo trackStatusInfo){
		// Every branch below assigns isShow, so this starting value is never what gets returned.
		boolean isShow = true;
		// A usable remaining-mileage reading settles it at once; for example "320" returns true
		// whatever the fuel fields hold.
		if(trackStatusInfo.getMonremaimileage()!=null&&!trackStatusInfo.getMonremaimileage().equals("null")&&!trackStatusInfo.getMonremaimileage().equals("-1")){
			isShow = true;
			Log.v("TrackStatusInfoResp", "isShowRemainMileage555");
		}else{
			// Without a direct reading, some remaining-oil value is required. If it is "-1", as
			// stored for an unsupported item, the result is false no matter what else is present.
			if(trackStatusInfo.getMonremainoil()!=null&&!trackStatusInfo.getMonremainoil().equals("null")&&!trackStatusInfo.getMonremainoil().equals("-1")){
				// With remaining oil present, a usable oil average from this response is enough to
				// return true.
				if(trackStatusInfo.getMonoilaverage()!=null&&!trackStatusInfo.getMonoilaverage().equals("null")&&!trackStatusInfo.getMonoilaverage().equals("-1")){
					isShow = true;
					Log.v("TrackStatusInfoResp", "isShowRemainMileage000");
				}else{
					// Without a usable oil average, a non-empty avgOil from the constructor is
					// accepted in its place.
					if(!StringUtils.isEmpty(avgOil)){
						isShow = true;
						Log.v("TrackStatusInfoResp", "isShowRemainMileage111");
					}else{
						// The last fallback needs both added mileage and used-oil sum, each
						// non-empty and not "-1". Example: remaining oil "35", oil average "-1",
						// avgOil "", added mileage "120", used-oil sum "8" gives true; with
						// used-oil sum "-1" it gives false.
						if(StringUtils.isEmpty(trackStatusInfo.getMonaddmileage())||trackStatusInfo.getMonaddmileage().equals("-1")||StringUtils.isEmpty(trackStatusInfo.getMonuseoilsum())||trackStatusInfo.getMonuseoilsum().equals("-1")){
							isShow = false;
							Log.v("TrackStatusInfoResp", "isShowRemainMileage333");
						}else{
							isShow = true;
							Log.v("TrackStatusInfoResp", "isShowRemainMileage222");
						}
					}
				}
			}else{
				// No direct mileage and no remaining-oil value, for example when the response had
				// neither item, so nothing can be shown.
				isShow = false;
				Log.v("TrackStatusInfoResp", "isShowRemainMileage444");
			}
		}
		return isShow;
		
	}

}
