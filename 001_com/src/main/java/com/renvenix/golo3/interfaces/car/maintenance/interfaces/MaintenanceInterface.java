package com.renvenix.golo3.interfaces.car.maintenance.interfaces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleGroup;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepair;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server requests of a car's maintenance records. Callbacks get the state of BaseInterface,
 * the server's code and message.
 */
public class MaintenanceInterface extends BaseInterface {

	public MaintenanceInterface(Context context) {
		super(context);
	}

	/**
	 * One page (page from 1, length records) of the car's maintenance records, grouped by year,
	 * newest first. id, when set, asks for that record alone.
	 */
	public void queryMaintenanceRecordList(String mine_car_id, String lan, String id, String length,
			String page, final HttpResponseEntityCallBack<List<MaintenanceRepair>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		params.put("lan", lan);
		if (id != null) {
			params.put("id", id);
		}
		params.put("length", length);
		params.put("page", page);
		postServerJsonArray(InterfaceConfig.MAINTENANCE_QUERY_RECORD_LIST, params,
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<MaintenanceRepair> list = data == null ? null : new Gson().<List<MaintenanceRepair>>fromJson(
								data.toString(), new TypeToken<List<MaintenanceRepair>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}

	/** Deletes one maintenance record (an item of a day) of the car. */
	public void deleteMaintenanceSubItemRecord(String id, String mine_car_id, final HttpResponseCallBack callBack,
			String seller_user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("mine_car_id", mine_car_id);
		if (seller_user_id != null) {
			params.put("seller_user_id", seller_user_id);
		}
		postServerJson(InterfaceConfig.MAINTENANCE_DELETE_SUB_ITEM_RECORD, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg);
					}
				});
	}

	/**
	 * Adds a maintenance record of the car (id empty) or changes the one with that id: mileage,
	 * date, price, the meter's mileage, the maintenance items (their ids and names), the picture
	 * URLs and a remark.
	 */
	public void updateMaintenanceSubItemRecord(String mine_car_id, String mileage, String maintenance_date,
			String price, String current_mileage, String itemids, String items, String id, String img_urls,
			String remark, final HttpResponseCallBack callBack, String seller_user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		params.put("mileage", mileage);
		params.put("maintenance_date", maintenance_date);
		params.put("price", price);
		params.put("current_mileage", current_mileage);
		params.put("itemids", itemids);
		params.put("items", items);
		if (id != null && id.length() > 0) {
			params.put("id", id);
		}
		if (img_urls != null) {
			params.put("img_urls", img_urls);
		}
		params.put("remark", remark);
		if (seller_user_id != null) {
			params.put("seller_user_id", seller_user_id);
		}
		postServerJson(InterfaceConfig.MAINTENANCE_UPDATE_SUB_ITEM_RECORD, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
						callBack.onResponse(stateCode, cmdCode, code, msg);
					}
				});
	}

	/**
	 * The maintenance items of the car by group, each with its interval (mileage and months):
	 * what the maintenance cycle screen shows and the item picker offers.
	 */
	public void queryMaintenanceCycle(String mine_car_id, final HttpResponseEntityCallBack<List<MaintenanceCycleGroup>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mine_car_id);
		postServerJsonArray(InterfaceConfig.MAINTENANCE_QUERY_CYCLE, params,
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
						List<MaintenanceCycleGroup> list = data == null ? null : new Gson().<List<MaintenanceCycleGroup>>fromJson(
								data.toString(), new TypeToken<List<MaintenanceCycleGroup>>() {}.getType());
						callBack.onResponse(stateCode, cmdCode, code, msg, list);
					}
				});
	}
}
