package com.renvenix.golo3.interfaces.car.archives.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.CostRecordEntity;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.car.archives.model.ExpenseReportEntity;
import com.renvenix.golo3.interfaces.car.archives.model.OilHistoryInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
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

	/**
	 * One page of the car's cost records, newest first: the first page when id is empty, else the
	 * records after the one with that id.
	 */
	public void GetCostRecord(String id, String mine_car_id,
			final HttpResponseEntityCallBack<List<CostRecordEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		if (id != null && id.length() > 0) {
			params.put("id", id);
		}
		postServerJsonArray(InterfaceConfig.MINE_CAR_GET_COST_RECORD, params,
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<CostRecordEntity> list = data == null ? null : new Gson().<List<CostRecordEntity>>fromJson(
								data.toString(), new TypeToken<List<CostRecordEntity>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}

	/** Adds a cost record of the car (id null) or changes the one with that id; the result is its id. */
	public void SetCostRecord(String id, String mine_car_id, String date_time, String car_stop_fee,
			String car_cross_fee, String car_bridge_fee, String car_repare_fee, String remark,
			final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		if (id != null) {
			params.put("id", id);
		}
		params.put("mine_car_id", mine_car_id);
		params.put("date_time", date_time);
		params.put("car_stop_fee", car_stop_fee);
		params.put("car_cross_fee", car_cross_fee);
		params.put("car_bridge_fee", car_bridge_fee);
		params.put("car_repare_fee", car_repare_fee);
		params.put("remark", remark);
		postServerJson(InterfaceConfig.MINE_CAR_SET_COST_RECORD, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg, data == null ? null : data.optString("id", null));
					}
				});
	}

	/** Deletes the car's cost record with that id. */
	public void DeleteCostRecord(String id, String mine_car_id, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("mine_car_id", mine_car_id);
		postServerJson(InterfaceConfig.MINE_CAR_DELETE_COST_RECORD, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg);
					}
				});
	}

	/**
	 * One page (page_index from 1, page_count records) of the car's refuel records, newest first;
	 * id, when set, asks for that record alone.
	 */
	public void GetAddOil(int page_index, int page_count, String mine_car_id, String id,
			final HttpResponseEntityCallBack<List<OilHistoryInfo>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		params.put("page", String.valueOf(page_index));
		params.put("length", String.valueOf(page_count));
		if (id != null) {
			params.put("id", id);
		}
		postServerJsonArray(InterfaceConfig.MINE_CAR_GET_OIL_RECORD, params,
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<OilHistoryInfo> list = data == null ? null : new Gson().<List<OilHistoryInfo>>fromJson(
								data.toString(), new TypeToken<List<OilHistoryInfo>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}

	/**
	 * Adds a refuel record of the car (id null) or changes the one with that id: the price a
	 * litre, the time in ms, the fuel grade, the total price and a remark.
	 */
	public void SetOil(String id, String mine_car_id, String oil_price, String add_date, String oil_number,
			String total_price, String remark, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		if (id != null) {
			params.put("id", id);
		}
		params.put("mine_car_id", mine_car_id);
		params.put("oil_price", oil_price);
		params.put("add_date", add_date);
		params.put("oil_number", oil_number);
		params.put("total_price", total_price);
		params.put("remark", remark);
		postServerJson(InterfaceConfig.MINE_CAR_SET_OIL_RECORD, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg);
					}
				});
	}

	/** Deletes the car's refuel record with that id. */
	public void DeleteOil(String id, String mine_car_id, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("mine_car_id", mine_car_id);
		postServerJson(InterfaceConfig.MINE_CAR_DELETE_OIL_RECORD, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg);
					}
				});
	}

	/**
	 * The expense report of the user's car (user_id is the owner, who may share it) for a month
	 * (report_month set) or a year: the sums of its records by kind.
	 */
	public void GetExpenseReport(String user_id, String id, String mine_car_id, String report_year,
			String report_month, final HttpResponseEntityCallBack<List<ExpenseReportEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("owner_id", user_id);
		if (id != null) {
			params.put("id", id);
		}
		params.put("mine_car_id", mine_car_id);
		params.put("report_year", report_year);
		if (report_month != null) {
			params.put("report_month", report_month);
		}
		postServerJsonArray(InterfaceConfig.MINE_CAR_GET_EXPENSE_REPORT, params,
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<ExpenseReportEntity> list = data == null ? null : new Gson().<List<ExpenseReportEntity>>fromJson(
								data.toString(), new TypeToken<List<ExpenseReportEntity>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}
}
