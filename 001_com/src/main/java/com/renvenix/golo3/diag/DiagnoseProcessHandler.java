/*
 * Wraps VehicleConfigInterface queries for the car series config, vehicle status, configured INI
 * info, remote Hongbao submission and Hongbao types. Each asynchronous response becomes an Event
 * posted through BaseBusiness. Each event carries its method's command constant as id, plus a
 * status code: 0 when the state code is 4 and the result code is accepted, otherwise -1. One
 * config interface, made in the constructor, serves every query until cancel destroys it.
 */
package com.renvenix.golo3.diag;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.BaseBusiness;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.CarSeriesConfigResult;
import com.renvenix.golo3.interfaces.car.config.model.ConfigedINIFileInfoResult;
import com.renvenix.golo3.interfaces.car.config.model.VehicleStatusData;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;

import java.util.HashMap;
import java.util.Map;

public class DiagnoseProcessHandler extends BaseBusiness {
	/**
	 * Event ids; each query method posts one event with its own id.
	 */
	public static final int QUERY_CAR_SERIES_CONFIG_ID_CMD = 100;
	public static final int QUERY_CAR_STATUS_CMD = 101;
	public static final int QUERY_CONFIG_INI_CMD = 102;
	public static final int SUBMIT_HONGBAO_RESPONSE = 103;
	public static final int GOLO_HONGBAO_TYPE = 104;
	private VehicleConfigInterface vehicleConfigInterface;

	public DiagnoseProcessHandler() {
		vehicleConfigInterface = new VehicleConfigInterface(GoloApplication.context);
	}

	public void getCarSeriesConfigId(String carSeriesID) {
		vehicleConfigInterface.getCarSeriesConfig(carSeriesID,
				new HttpResponseEntityCallBack<CarSeriesConfigResult>() {
					@Override
					public void onResponse(int stateCode, int cmdId, int resultCode, String errorMsg,
							CarSeriesConfigResult t) {
						int config_id = -1;
						int diagStatusCode = -1;
						// On any other outcome the event is still posted, with status -1 and
						// config id -1.
						if (stateCode == 4 && resultCode == 0) {
							diagStatusCode = 0;
							config_id = t.getData();
						} else {
							GoloLog.d("golo", "get car series config id fail. " + errorMsg);
						}

						Event<Integer> event = new Event<Integer>("", QUERY_CAR_SERIES_CONFIG_ID_CMD);
						event.setStatusCode(diagStatusCode);
						event.setResult(config_id);
						postEvent(event);
					}
				});
	}

	/**
	 * Parses the returned text line by line. A line containing VERSION, CAR_NAME or SEARCH_ID is
	 * split on "=" keeping empty fields, and the second field goes into the bean. For example,
	 * "VERSION=V1.2" sets version "V1.2", and "CAR_NAME=" sets an empty name. Matching is by
	 * substring, checked in that order.
	 */
	public void getConfigedINIInfo(String serial_no) {
		String lan = LanguageUtils.getLanguage();
		vehicleConfigInterface.getConfigedSuccessINIInfo(serial_no, lan,
				new HttpResponseEntityCallBack<ConfigedINIFileInfoResult>() {
					@Override
					public void onResponse(int stateCode, int cmdId, int resultCode, String errorMsg,
							ConfigedINIFileInfoResult result) {
						int statusCode = -1;
						ConfigINIBean bean = new ConfigINIBean();
						if (stateCode == 4) {
							if (resultCode == 0) {
								statusCode = 0;
								String config_data = result.getData();
								if (config_data != null) {
									bean = new ConfigINIBean();
									String[] config_array = config_data.split("\n");
									// Two-element defaults hold null, so a key absent from the
									// text leaves that bean field null.
									String[] version = new String[2];
									String[] car_name = new String[2];
									String[] search_id = new String[2];
									for (int i = 0; i < config_array.length; i++) {
										if (config_array[i].contains("VERSION")) {
											version = config_array[i].split("=", -1);
										} else if (config_array[i].contains("CAR_NAME")) {
											car_name = config_array[i].split("=", -1);
										} else if (config_array[i].contains("SEARCH_ID")) {
											search_id = config_array[i].split("=", -1);
										}
									}
									bean.setVersion(version[1]);
									bean.setCar_name(car_name[1]);
									bean.setSearch_id(search_id[1]);
								}
							}
						} else {
							GoloLog.d("golo", "get Configed INI Info fail. errorcode: " + resultCode + "msg:" + errorMsg);
						}
						// The result code goes into the posted bean on every path, even when the
						// status is -1.
						bean.setCode(resultCode);
						Event<ConfigINIBean> event = new Event<ConfigINIBean>("", QUERY_CONFIG_INI_CMD);
						event.setStatusCode(statusCode);
						event.setResult(bean);
						postEvent(event);
					}
				});
	}

	/**
	 * 获取车辆状态
	 */
	public void getVehicleStatus(String serial_no) {
		vehicleConfigInterface.getVehicleStatus(serial_no, new HttpResponseEntityCallBack<VehicleStatusData>() {
			@Override
			public void onResponse(int stateCode, int cmdId, int resultCode, String errorMsg, VehicleStatusData t) {
				int status = -1;
				int diagStatusCode = -1;
				// Status stays -1 unless the state code is 4 and the result code is 0.
				if (stateCode == 4 && resultCode == 0) {
					diagStatusCode = 0;
					status = t.getCar_status();
				} else {
					GoloLog.d("golo", "get car series config id fail. " + errorMsg);
				}

				Event<Integer> event = new Event<Integer>("", QUERY_CAR_STATUS_CMD);
				event.setStatusCode(diagStatusCode);
				event.setResult(status);
				postEvent(event);
			}
		});
	}

	/**
	 * 提交远程红包
	 */
	public void submitRemoteRequest(String user_id, String tech_id, String serial_no) {
		vehicleConfigInterface.submitRemoteHongbao(user_id, tech_id, serial_no, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdId, int resultCode, String errorMsg, String t) {
				int status = -1;
				// result codes 0 and 2 both count as success
				if (stateCode == 4 && (resultCode == 0 || resultCode == 2)) {
					status = 0;
				} else {
					GoloLog.d("golo", "get car series config id fail. " + errorMsg);
				}
				Event<Integer> event = new Event<Integer>("", SUBMIT_HONGBAO_RESPONSE);
				event.setStatusCode(status);
				// The result is always 0; only the status code tells success from failure.
				event.setResult(0);
				postEvent(event);
			}
		});
	}

	public void getGoloHongbaoType(String ids) {
		vehicleConfigInterface.getGoloHongbaoType(ids, new HttpResponseEntityCallBack<HashMap<String, String>>() {
			@Override
			public void onResponse(int stateCode, int cmdId, int resultCode, String errorMsg, HashMap<String, String> map) {
				int statusCode = -1;
				if (stateCode == 4 && resultCode == 0) {
					statusCode = 0;
				}
				// The map is passed on unchecked, whatever the status code.
				Event<Map<String, String>> event = new Event<Map<String, String>>("", GOLO_HONGBAO_TYPE);
				event.setStatusCode(statusCode);
				event.setResult(map);
				postEvent(event);
			}
		});
	}

	/**
	 * Destroys the interface shared by all query methods; the field itself is not cleared.
	 */
	public void cancel() {
		if (vehicleConfigInterface != null) {
			vehicleConfigInterface.destroy();
		}
	}
}
