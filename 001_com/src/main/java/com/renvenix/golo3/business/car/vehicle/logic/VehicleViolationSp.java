/*
 * Keeps one violation-query JSON object per plate number in the preferences file named
 * "violationquery". Each object is stored as its string form and parsed back on read.
 */
package com.renvenix.golo3.business.car.vehicle.logic;

import android.text.TextUtils;

import com.renvenix.golo3.business.push.BasePushMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SP保存车牌和违章查询的映射类
 */
public class VehicleViolationSp extends BasePushMsg<String, JSONObject> {

	public VehicleViolationSp() {
		file_name = "violationquery";
	}

	/**
	 * 方法功能概述<br>
	 * 存入车牌查询信息
	 * @param vehicleNumber
	 * @param object
	 */
	public void putViolationInfo(String vehicleNumber, JSONObject object) {
		// Empty plates and null objects are ignored, leaving any stored value as it is.
		if (TextUtils.isEmpty(vehicleNumber) || object == null) {
			return;
		}
		getSharePreference().edit().putString(vehicleNumber, object.toString()).commit();
	}
	
	/**
	 * 方法功能概述<br>
	 * 获取车牌查询信息
	 * @param vehicleNumber
	 * @return 未保存或解析失败时为null
	 */
	public JSONObject getViolationInfo(String vehicleNumber) {
		JSONObject object = null;
		if (!TextUtils.isEmpty(vehicleNumber)) {
			String temp = getSharePreference().getString(vehicleNumber, "");
			try {
				// A missing plate reads as "", which JSONObject rejects, so entries that were
				// never saved and entries that fail to parse both return null.
				object = new JSONObject(temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

}
