package com.renvenix.golo3.interfaces.car.archives.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.CostRecordEntity;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.car.archives.model.ExpenseReportEntity;
import com.renvenix.golo3.interfaces.car.archives.model.IlleageRecordCity;
import com.renvenix.golo3.interfaces.car.archives.model.InsuredUnits;
import com.renvenix.golo3.interfaces.car.archives.model.OilHistoryInfo;
import com.renvenix.golo3.interfaces.car.archives.model.SaveVehicleInsurance;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleAnnualInspection;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleAnnualInspectionRecordUpdate;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleInsuranceRecord;
import com.renvenix.golo3.interfaces.car.archives.model.WiFiThirdPartyEntity;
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

	/** The latest check-up report of the demonstration car (experience mode, nobody logged in). */
	public void getExperienceExaminationInfo(HttpResponseEntityCallBack<ExaminationInfo> callBack) {
		getExaminationInfo(ApplicationConfig.experienceSeriano, null, callBack);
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
		postServerJson(InterfaceConfig.MINE_CAR_UPDATE_CAR_INFO, params, plain(callBack));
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
		postServerJson(InterfaceConfig.MINE_CAR_DELETE_COST_RECORD, params, plain(callBack));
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
		postServerJson(InterfaceConfig.MINE_CAR_SET_OIL_RECORD, params, plain(callBack));
	}

	/** Deletes the car's refuel record with that id. */
	public void DeleteOil(String id, String mine_car_id, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("mine_car_id", mine_car_id);
		postServerJson(InterfaceConfig.MINE_CAR_DELETE_OIL_RECORD, params, plain(callBack));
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

	/** The third-party WiFi networks kept for the connector (the long-term ones). */
	public void GetWiFiList(String serial_no, final HttpResponseEntityCallBack<List<WiFiThirdPartyEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serial_no);
		postServerJsonArray(InterfaceConfig.WIFI_GET_LIST, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
				List<WiFiThirdPartyEntity> list = data == null ? null : new Gson().<List<WiFiThirdPartyEntity>>fromJson(
						data.toString(), new TypeToken<List<WiFiThirdPartyEntity>>() {}.getType());
				callBack.onResponse(stateCode, cmdCode, code, msg, list);
			}
		});
	}

	/** Keeps a third-party WiFi network for the connector (replaces the one of the same name). */
	public void AddOrUpdateWiFi(String serial_no, String wifi_name, String wifi_password, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serial_no);
		params.put("wifi_name", wifi_name);
		params.put("wifi_password", wifi_password);
		postServerJson(InterfaceConfig.WIFI_ADD_OR_UPDATE, params, plain(callBack));
	}

	/** Forgets the connector's third-party WiFi network of that name. */
	public void DeleteWiFi(String serial_no, String wifi_name, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serial_no);
		params.put("wifi_name", wifi_name);
		postServerJson(InterfaceConfig.WIFI_DELETE, params, plain(callBack));
	}

	/** The connector's firmware version text ("a-b-c", the third part tells the WiFi support). */
	public void GetWiFiDeviceVersion(String serial_no, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serial_no);
		postServerJson(InterfaceConfig.WIFI_GET_DEVICE_VERSION, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmdCode, code, msg, data == null ? null : data.optString("version", null));
			}
		});
	}

	/** Sends a setting (JSON, keyed by the service id) to the connector through the server. */
	public void CarControlServiceConfig(String serial_no, String config, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serial_no);
		params.put("config", config);
		postServerJson(InterfaceConfig.CAR_CONTROL_SERVICE_CONFIG, params, plain(callBack));
	}

	/** Sets the threshold (fvalue) of one alarm item of the car: water temperature, voltage, speed ... */
	public void WarningSetParam(String mine_car_id, String serial_no, String item_id, String fvalue,
			HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		params.put("serial_no", serial_no);
		params.put("item_id", item_id);
		params.put("fvalue", fvalue);
		postServerJson(InterfaceConfig.WARNING_SET_PARAM, params, plain(callBack));
	}

	/**
	 * Shares the car with the friends (ids separated by ","): the items (1 track, 2 trip, 3 report,
	 * 4 fault, 5 burglar and 7 safety and 8 daily warnings, 6 driving; separated by ",") and the
	 * electronic fences (their bounds ids).
	 */
	public void shareCarToFriends(String mine_car_id, String serial_no, String friend_ids, String share_item,
			String share_fence, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		params.put("serial_no", serial_no);
		params.put("sharer_id", friend_ids);
		params.put("share_item", share_item);
		params.put("share_fence", share_fence == null ? "" : share_fence);
		postServerJson(InterfaceConfig.SHARE_CAR_TO_FRIENDS, params, plain(callBack));
	}

	/** Ends the sharing of the car with the friend. */
	public void unbindCarFromFriends(String mine_car_id, String friend_id, String serial_no, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		params.put("sharer_id", friend_id);
		params.put("serial_no", serial_no);
		postServerJson(InterfaceConfig.SHARE_CAR_UNBIND_FRIEND, params, plain(callBack));
	}

	/** The insurance companies the user may pick. */
	public void getInsuredUnits(final HttpResponseEntityCallBack<List<InsuredUnits>> callBack) {
		postServerJsonArray(InterfaceConfig.INSURANCE_GET_UNITS, new HashMap<String, String>(),
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<InsuredUnits> list = data == null ? null : new Gson().<List<InsuredUnits>>fromJson(
								data.toString(), new TypeToken<List<InsuredUnits>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}

	/** Adds the insurance record of the car, or changes it when it has an id; the result holds its id. */
	public void saveVehicleInsuranceRecord(VehicleInsuranceRecord record,
			final HttpResponseEntityCallBack<SaveVehicleInsurance> callBack) {
		postServerJson(InterfaceConfig.INSURANCE_SAVE_RECORD, stringFields(VehicleInsuranceRecord.class, record), new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
				SaveVehicleInsurance result = null;
				if (data != null) {
					result = new SaveVehicleInsurance();
					result.setMine_car_insuranceId(data.optLong("mine_car_insuranceId"));
				}
				callBack.onResponse(stateCode, cmdCode, code, msg, result);
			}
		});
	}

	/** Adds the annual inspection record of the car, or changes it when it has an id; the result holds its id. */
	public void saveVehicleAnnualInspection(VehicleAnnualInspection record,
			final HttpResponseEntityCallBack<VehicleAnnualInspectionRecordUpdate> callBack) {
		postServerJson(InterfaceConfig.ANNUAL_INSPECTION_SAVE_RECORD, stringFields(VehicleAnnualInspection.class, record),
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						VehicleAnnualInspectionRecordUpdate result = null;
						if (data != null) {
							result = new VehicleAnnualInspectionRecordUpdate();
							result.setMine_car_year_check_record(data.optInt("mine_car_year_check_record"));
						}
						callBack.onResponse(stateCode, cmdCode, code, msg, result);
					}
				});
	}

	/** The String fields of the record that are set, by name. */
	private static Map<String, String> stringFields(Class<?> type, Object record) {
		Map<String, String> params = new HashMap<String, String>();
		for (Field f : type.getDeclaredFields()) {
			if (f.getType() != String.class || Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.setAccessible(true);
				Object value = f.get(record);
				if (value != null) {
					params.put(f.getName(), (String) value);
				}
			} catch (IllegalAccessException e) {
				// every field is readable once accessible
			}
		}
		return params;
	}

	/** The provinces and their cities where traffic violations can be queried. */
	public void GetIlleageRecordCity(final HttpResponseEntityCallBack<List<IlleageRecordCity>> callBack) {
		postServerJsonArray(InterfaceConfig.ILLEAGE_GET_RECORD_CITY, new HashMap<String, String>(),
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<IlleageRecordCity> list = data == null ? null : new Gson().<List<IlleageRecordCity>>fromJson(
								data.toString(), new TypeToken<List<IlleageRecordCity>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}

	private static HttpResponseEntityCallBack<JSONObject> plain(final HttpResponseCallBack callBack) {
		return new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmdCode, code, msg);
			}
		};
	}
}
