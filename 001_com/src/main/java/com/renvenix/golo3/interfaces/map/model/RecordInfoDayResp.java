/*
 * Turns a per-trip driving-record response into a list of RecordInfo beans. The base JSONMsg
 * decode runs first, and only a status code of 0 leads to reading the "data" array. Each element
 * becomes one RecordInfo. Most keys are copied only when present, so absent ones keep the bean
 * defaults. Average speed is computed once mileage and drive time have been read. getRecordInfos
 * returns null if decode has not run, the array is empty, or the last decode had code 0 with no
 * entries. A nonzero code leaves the previous list in place.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.message.JSONMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordInfoDayResp extends JSONMsg  {
	
	/**
	 * Null until a decode with code 0 finds at least one entry.
	 */
	private ArrayList<RecordInfo> recordInfoList = null;

	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		// Runs before getCode() is checked, so the status code comes from this same response.
		super.decode(jsonObject);

		if (getCode() == 0) {
			// getJSONArray throws JSONException when "data" is missing or not an array, and that
			// exception leaves decode.
			JSONArray mArray = jsonObject.getJSONArray("data");
			// Reset so that an empty array yields null instead of keeping the list from an earlier
			// decode.
			recordInfoList = null;
			if (mArray != null && mArray.length() > 0) {
				recordInfoList = new ArrayList<RecordInfo>();
				for(int i = 0 ; i < mArray.length() ; i++) {
					RecordInfo result = new RecordInfo();
					// getJSONObject throws if an element is not an object, which ends the whole
					// decode.
					JSONObject object = mArray.getJSONObject(i);
					
					// Each entry in this response is a single trip.
					result.setTripCount("1");
					//行程id
					if(object.has(RecordInfo.TRIP_ID)) {
						result.setTripId(object.optString(RecordInfo.TRIP_ID));
					}
					//里程
					if(object.has(RecordInfo.MILERESULT)) {
						result.setMileResult(object.optDouble(RecordInfo.MILERESULT, 0));
					}
					//油量
					if(object.has(RecordInfo.OIL_RESULT)) {
						result.setOilResult(object.optDouble(RecordInfo.OIL_RESULT, 0));
					}
					//驾驶时间
					if(object.has(RecordInfo.DRIVE_TIME)) {
						// Drive time must be set before the average-speed line below, which
						// divides by it.
						result.setDrivetime(object.optDouble(RecordInfo.DRIVE_TIME, 0));
					}
					// average speed (km/h) from the mileage (km) and the driving time (minutes)
					result.setAvgSpeed(result.getDrivetime() > 0 ? result.getMileResult() * 60 / result.getDrivetime() : 0);
					//油耗排名
					if(object.has(RecordInfo.OIL_RANK)) {
						result.setFuelRank(object.optInt(RecordInfo.OIL_RANK, 0));
					}
					
					//油费
					if(object.has(RecordInfo.OIL_PRICE)) {
						result.setFuelPrice(object.optDouble(RecordInfo.OIL_PRICE, 0));
					}
					
					
					//出发地
					if(object.has(RecordInfo.DEPARTURE)) {
						String start = object.optString(RecordInfo.DEPARTURE);
						// An empty value, or the literal text "null" or "false", counts as no
						// place, so departure stays null.
						if(start!=null && !start.equals("") && !start.equals("null") && !start.equals("false")) {
							result.setDeparture(start);
						}
					}
					//目的地
					if(object.has(RecordInfo.DESTINATION)) {
						String end = object.optString(RecordInfo.DESTINATION);
						// Same filter as departure: empty, "null" or "false" leaves destination
						// null.
						if(end!=null && !end.equals("") && !end.equals("null") && !end.equals("false")) {
							result.setDestination(end);
						}
					}
					if(object.has(RecordInfo.MILEAGE_DATE)) {
						result.setDate(object.optString(RecordInfo.MILEAGE_DATE));
					}

					//车牌号
					if(object.has(RecordInfo.CAR_NUM)) {
						result.setCarNum(object.optString(RecordInfo.CAR_NUM));
					}
					//备注
					if(object.has(RecordInfo.REMARK)) {
						// Unlike most keys here, remark, display_url and share_url are read with
						// getString rather than optString.
						result.setRemark(object.getString(RecordInfo.REMARK));
					}
					//超速次数
					if(object.has(RecordInfo.OVERSPEED)) {
						result.setOverSpeed(object.optInt(RecordInfo.OVERSPEED, 0));
					}
					//急变速
					if(object.has(RecordInfo.VARY_SPEED)) {
						result.setVarySpeed(object.optInt(RecordInfo.VARY_SPEED, 0));
					}
					//怠速
					if(object.has(RecordInfo.IDLING_TIME)) {
						result.setIdleTime(object.optDouble(RecordInfo.IDLING_TIME, 0));
					}
					if(object.has(RecordInfo.DISPLAY_URL)) {
						String imgUrl = object.getString(RecordInfo.DISPLAY_URL);
						result.setDisPlayUrl(imgUrl);
					}
					if(object.has(RecordInfo.SHARE_URL)) {
						String shareUrl = object.getString(RecordInfo.SHARE_URL);
						result.setShareUrl(shareUrl);
					}
					if(object.has(RecordInfo.AMOUNT)) {
						result.setAmount(object.optString(RecordInfo.AMOUNT));
					}
					if(object.has(RecordInfo.HONGBAO_ID)) {
						result.setAmountId(object.optString(RecordInfo.HONGBAO_ID));
					}
					if(object.has(RecordInfo.HIDE_MARK)) {
						result.setIsHide(object.optString(RecordInfo.HIDE_MARK));
					}
					
					if (object.has(RecordInfo.CO2)) {//co2排放
						result.setCo2(object.optString(RecordInfo.CO2));
					}
					if(object.has(RecordInfo.AVG_VOLTAGE)) {
						result.setAvgVoltage(object.optString(RecordInfo.AVG_VOLTAGE));
					}
					if(object.has(RecordInfo.AVG_ROTATION_SPEED)) {
						result.setAvgRotateSpeed(object.optString(RecordInfo.AVG_ROTATION_SPEED));
					}
					if(object.has(RecordInfo.AVG_WATER_TEMP)) {
						result.setAvgWaterTemp(object.optString(RecordInfo.AVG_WATER_TEMP));
					}
					
					// Read without a has() check; optLong returns 0 when the key is missing or not
					// numeric.
					result.setStartTime(object.optLong("start_time", 0));
					result.setEndTime(object.optLong("end_time", 0));

					// 起点坐标
					JSONObject startDoor = object.optJSONObject("start_coor");
					if (startDoor != null) {
						result.setStartPoint_Lat(startDoor.optDouble("lat", 0));
						result.setStartPoint_Long(startDoor.optDouble("lon", 0));
					}
					// 终点坐标
					JSONObject endDoor = object.optJSONObject("stop_coor");
					if (endDoor != null) {
						result.setEndPoint_Lat(endDoor.optDouble("lat", 0));
						result.setEndPoint_Long(endDoor.optDouble("lon", 0));
					}
					recordInfoList.add(result);
				}
			}
		}
		// Returns 0 whatever the status code; callers learn the outcome through getCode() and
		// getRecordInfos().
		return 0;
	}
	
	public ArrayList<RecordInfo> getRecordInfos() {
		return recordInfoList;
	}

}
