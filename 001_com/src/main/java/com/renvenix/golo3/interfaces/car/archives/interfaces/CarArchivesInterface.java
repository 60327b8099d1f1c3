package com.renvenix.golo3.interfaces.car.archives.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server requests of the car archive: the car's record and the check-up reports of its
 * connector. Callbacks get the state of BaseInterface (4 answered with code 0, 5 unreadable,
 * 3 no connection, 8 no URL for the action), the server's code and message.
 */
public class CarArchivesInterface extends BaseInterface {

	public CarArchivesInterface(Context context) {
		super(context);
	}

	/**
	 * The check-up report of the connector: the one with report_id, or the latest when it is null.
	 * The result is null when the car has no such report.
	 */
	public void getExaminationInfo(String serial_no, final String report_id,
			final HttpResponseEntityCallBack<ExaminationInfo> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		if (serial_no != null) {
			params.put("serial_no", serial_no);
		}
		if (report_id != null) {
			params.put("id", report_id);
		}
		postServerJsonArray(InterfaceConfig.REPORT_SEARCH_VEHICLE_REPORT, params,
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						ExaminationInfo info = null;
						// The reports come newest first.
						JSONObject o = data == null ? null : data.optJSONObject(0);
						if (o != null) {
							info = new ExaminationInfo();
							info.setId(o.optInt("id"));
							info.setExamination_time(o.optString("examination_time", null));
							info.setUrl(o.optString("url", null));
							info.setScore(o.optInt("score", -1));
							info.setCar_plate_num(o.optString("mine_car_plate_num", null));
							info.setConclusion(o.optString("conclusion", null));
							info.setCar_mine_id(o.optString("mine_car_id", null));
							info.setHongbao(o.optString("hongbao", null));
							info.setFaultCount(o.optInt("fault_count"));
						}
						callBack.onResponse(stateCode, cmdCode, code, msg, info);
					}
				});
	}

	/**
	 * Saves the fields of the car that are set (mine_car_id names the car) in its record on the
	 * server. The callback gets the state first, then 0, the server's code and message.
	 */
	public void updateCarArchive(CarCord car, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		for (Field f : CarCord.class.getDeclaredFields()) {
			if (f.getType() != String.class || Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.setAccessible(true);
				Object value = f.get(car);
				if (value != null) {
					params.put(f.getName(), (String) value);
				}
			} catch (IllegalAccessException e) {
				// every field of CarCord is readable once accessible
			}
		}
		postServerJson(InterfaceConfig.MINE_CAR_UPDATE_CAR_INFO, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg);
					}
				});
	}
}
