package com.renvenix.golo3.business.car.vehicle.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renvenix.golo3.business.BaseBusiness;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.CarArchviesDao;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.AlarmResult;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.CarNoticEntity;
import com.renvenix.golo3.interfaces.car.archives.model.UploadCarImageEntity;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.Singlton;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cars of the logged-in user (the "car archive"): fetched from the server, kept in the local
 * database, with the car in use. Listeners get an Event by command code; status 1 is success,
 * 0 failure:
 * 4 car list (result: List of CarCord; status 3: the server failed, the list is the local one),
 * 8 car picture uploaded (UploadCarImageEntity), 17 car settings saved, 23 reminder items of a
 * tab (AlarmResult), 24 reminder items saved, 41 the car in use changed (CarCord; also when the
 * fetched or local list brings another one),
 * 55 the connector's WiFi address (String).
 * A car whose belong is "0" is the user's own; "1" is shared with the user by a friend, with the
 * shared items (1 track, 2 trip, ... as ShareFriendsActivity lists them) in sharer_data.
 */
public class VehicleLogic extends BaseBusiness {
	public static final int CMD_CAR_LIST = 4;
	public static final int CMD_UPLOAD_IMAGE = 8;
	public static final int CMD_UPDATE_CAR = 17;
	public static final int CMD_QUERY_REMINDER = 23;
	public static final int CMD_UPDATE_REMINDER = 24;
	public static final int CMD_CURRENT_CAR = 41;
	public static final int CMD_WIFI = 55;

	private static final String PREFS = "vehicle_logic";
	private static final String KEY_CURRENT = "current_mine_car_id_";

	private final List<CarCord> carCordList = new ArrayList<CarCord>();
	private CarCord currentCarCord;
	private boolean isPullCarData;

	/** Reminder tabs (0..4): their items, the selected rows, and the values of the value items. */
	private final HashMap<Integer, AlarmResult> alarmResult = new HashMap<Integer, AlarmResult>();
	private final HashMap<Integer, HashMap<Integer, Boolean>> alarmIsSelected = new HashMap<Integer, HashMap<Integer, Boolean>>();
	private final HashMap<Integer, String> alarmItemsMap = new HashMap<Integer, String>();
	/** Serial number -> item id -> whether the item is spoken. */
	private final HashMap<String, HashMap<String, Boolean>> speechIsSelected = new HashMap<String, HashMap<String, Boolean>>();

	public VehicleLogic() {
		loadLocal();
	}

	private static class VehicleInterface extends BaseInterface {
		VehicleInterface() {
			super(ApplicationConfig.context);
		}

		void search(String action, SearchCallBack callBack) {
			searchAction(action, callBack);
		}
	}

	private void post(int cmd, int status, Object result) {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Event event = new Event("", cmd);
		event.setStatusCode(status);
		event.setResult(result);
		postEvent(event);
	}

	// ---- the car list ----

	public List<CarCord> getcarCordList() {
		return carCordList;
	}

	public boolean isHasCar() {
		return !carCordList.isEmpty();
	}

	public CarCord getCurrentCarCord() {
		return currentCarCord;
	}

	/** Makes the car the one in use (kept for the next start) and tells the listeners (41). */
	public void setCurrentCar(CarCord car) {
		currentCarCord = car;
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putString(KEY_CURRENT + userId(), car == null ? null : car.getMine_car_id()).apply();
		}
		post(CMD_CURRENT_CAR, 1, car);
	}

	public void setIsPullCarData(boolean isPullCarData) {
		this.isPullCarData = isPullCarData;
	}

	public boolean isPullCarData() {
		return isPullCarData;
	}

	/** Asks the server for the user's cars and stores them (event 4). */
	public void queryCarArchive() {
		final VehicleInterface vi = new VehicleInterface();
		vi.getServerJsonArray(InterfaceConfig.MINE_CAR_GET_CAR_INFO_LIST, new HashMap<String, String>(),
				new HttpResponseEntityCallBack<JSONArray>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray result) {
						if (stateCode == 4 && code == 0) {
							List<CarCord> cars = new ArrayList<CarCord>();
							if (result != null) {
								for (int i = 0; i < result.length(); i++) {
									JSONObject o = result.optJSONObject(i);
									if (o != null) {
										cars.add(parseCar(o));
									}
								}
							}
							replaceLocal(cars);
							isPullCarData = true;
							post(CMD_CAR_LIST, 1, carCordList);
						} else {
							loadLocal();
							post(CMD_CAR_LIST, 3, carCordList);
						}
					}
				});
	}

	/** A car record from the server's JSON (each field into the CarCord setter of that name). */
	static CarCord parseCar(JSONObject json) {
		CarCord car = new CarCord();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value == null || value == JSONObject.NULL) {
				continue;
			}
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			try {
				try {
					Method m = CarCord.class.getMethod(setter, String.class);
					m.invoke(car, String.valueOf(value));
				} catch (NoSuchMethodException e) {
					Method m = CarCord.class.getMethod(setter, int.class);
					m.invoke(car, Integer.parseInt(String.valueOf(value)));
				}
			} catch (Exception e) {
				// a field that CarCord does not keep
			}
		}
		if (car.getUser_id() == null) {
			car.setUser_id(userId());
		}
		return car;
	}

	private static String userId() {
		String id = Singlton.getInstance(UserInfoManager.class).getUserId();
		return id == null ? "" : id;
	}

	private static SharedPreferences prefs() {
		Context c = ApplicationConfig.context;
		return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static CarArchviesDao dao() {
		try {
			return DaoMaster.getInstance().getSession().getCarArchviesDao();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The cars of the user from the local database, and the car in use among them. */
	private synchronized void loadLocal() {
		carCordList.clear();
		CarArchviesDao dao = dao();
		String uid = userId();
		if (dao != null && uid.length() > 0) {
			for (CarCord car : dao.loadAll()) {
				if (uid.equals(car.getUser_id())) {
					carCordList.add(car);
				}
			}
		}
		pickCurrent();
	}

	private synchronized void replaceLocal(List<CarCord> cars) {
		CarArchviesDao dao = dao();
		String uid = userId();
		if (dao != null) {
			for (CarCord old : dao.loadAll()) {
				if (uid.equals(old.getUser_id())) {
					dao.delete(old);
				}
			}
			for (CarCord car : cars) {
				car.setId(null);
				dao.insert(car);
			}
		}
		carCordList.clear();
		carCordList.addAll(cars);
		pickCurrent();
	}

	/**
	 * Keeps the car in use when it is still there; else the default car, else the first. The
	 * serial numbers of the cars, and of the user's own, are kept where the little helper's
	 * alarms look them up (MessageContent.carSnList, carSnOwnList).
	 */
	private void pickCurrent() {
		StringBuilder all = new StringBuilder(), own = new StringBuilder();
		for (CarCord car : carCordList) {
			if (!empty(car.getSerial_no())) {
				all.append(car.getSerial_no()).append(',');
				if (isMyCar(car)) {
					own.append(car.getSerial_no()).append(',');
				}
			}
		}
		MessageContent.carSnList = all.toString();
		MessageContent.carSnOwnList = own.toString();
		SharedPreferences sp = prefs();
		String id = currentCarCord != null ? currentCarCord.getMine_car_id()
				: sp == null ? null : sp.getString(KEY_CURRENT + userId(), null);
		CarCord found = null;
		for (CarCord car : carCordList) {
			if (id != null && id.equals(car.getMine_car_id())) {
				found = car;
				break;
			}
		}
		if (found == null) {
			for (CarCord car : carCordList) {
				if ("1".equals(car.getIs_default())) {
					found = car;
					break;
				}
			}
		}
		if (found == null && !carCordList.isEmpty()) {
			found = carCordList.get(0);
		}
		boolean changed = (currentCarCord == null) != (found == null) || found != null && !android.text.TextUtils.equals(found.getMine_car_id(), currentCarCord.getMine_car_id());
		currentCarCord = found;
		if (changed) {
			post(CMD_CURRENT_CAR, 1, found);
		}
	}

	/** Forgets the cars of the user in the local database (before another account's are fetched). */
	public synchronized void deleteAllCarArchiveSql() {
		CarArchviesDao dao = dao();
		if (dao != null) {
			dao.deleteAll();
		}
		carCordList.clear();
		currentCarCord = null;
		isPullCarData = false;
	}

	/** Saves a changed car in the local database and in the list. */
	public synchronized void updateCarCarArchiveSql(CarCord car) {
		if (car == null) {
			return;
		}
		for (int i = 0; i < carCordList.size(); i++) {
			CarCord c = carCordList.get(i);
			if (c == car || (c.getMine_car_id() != null && c.getMine_car_id().equals(car.getMine_car_id()))) {
				car.setId(c.getId());
				carCordList.set(i, car);
			}
		}
		if (currentCarCord != null && currentCarCord.getMine_car_id() != null
				&& currentCarCord.getMine_car_id().equals(car.getMine_car_id())) {
			currentCarCord = car;
		}
		CarArchviesDao dao = dao();
		if (dao != null) {
			if (car.getId() != null) {
				dao.update(car);
			} else {
				car.setUser_id(car.getUser_id() == null ? userId() : car.getUser_id());
				dao.insert(car);
			}
		}
	}

	/** Sends the car's settings (time zone, connector, plate number, VIN) to the server (event 17). */
	public void updateCarArchive(final CarCord car) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", car.getMine_car_id());
		putIf(params, "serial_no", car.getSerial_no());
		putIf(params, "time_id", car.getTime_id());
		putIf(params, "mine_car_plate_num", car.getMine_car_plate_num());
		putIf(params, "car_brand_vin", car.getCar_brand_vin());
		new VehicleInterface().postServerJson(InterfaceConfig.MINE_CAR_UPDATE_CAR_INFO, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						boolean ok = stateCode == 4 && code == 0;
						if (ok) {
							updateCarCarArchiveSql(car);
						}
						post(CMD_UPDATE_CAR, ok ? 1 : 0, car);
					}
				});
	}

	/** Removes the car from the account (type "1": with its connector); the list is fetched again. */
	public void deleteCarArchive(String mineCarId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mine_car_id", mineCarId);
		params.put("type", type);
		new VehicleInterface().postServerJson(InterfaceConfig.MINE_CAR_DELETE_CAR, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						queryCarArchive();
					}
				});
	}

	/** Unbinds the car from its maintenance shop; the list is fetched again. */
	public void unbindMaintenanceEnterprise(String serialNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		new VehicleInterface().postServerJson(InterfaceConfig.MINE_CAR_UNBIND_PUB, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						queryCarArchive();
					}
				});
	}

	/** The binding of a car changed on the server (a chat notice): fetches the list again. */
	public void updateShare() {
		queryCarArchive();
	}

	/** Uploads a picture of the current car (event 8 with its URL). */
	public void uploadCarImage(final String path) {
		final VehicleInterface vi = new VehicleInterface();
		vi.search(InterfaceConfig.MINE_CAR_UPLOAD_CAR_IMAGE, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				if (currentCarCord != null) {
					putIf(params, "mine_car_id", currentCarCord.getMine_car_id());
				}
				RequestParams rp = HttpParamsUtils.getRequestParams(params);
				rp.addBodyParameter("pic", new File(path));
				vi.http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST,
						HttpParamsUtils.getRequestUrl(1, url, params), rp, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								UploadCarImageEntity entity = null;
								try {
									JSONMsg msg = new JSONMsg();
									msg.decode(new JSONObject(responseInfo.result));
									JSONObject data = msg.getJsonObject();
									if (msg.getCode() == 0 && data != null) {
										entity = new UploadCarImageEntity();
										entity.setImage_url(data.optString("image_url", null));
										entity.setFull_image_url(data.optString("full_image_url", null));
									}
								} catch (Exception e) {
									entity = null;
								}
								post(CMD_UPLOAD_IMAGE, entity == null ? 0 : 1, entity);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								post(CMD_UPLOAD_IMAGE, 0, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				post(CMD_UPLOAD_IMAGE, 0, null);
			}
		});
	}

	/** Hands on the connector's WiFi address that the phone found (event 55). */
	public void updateOntherWiFi(int cmd, String ip) {
		post(cmd, 1, ip);
	}

	// ---- which cars ----

	/**
	 * The golo type of a connector by its serial number, numbered as DiagnoseUtils.getGoloType:
	 * -1 none, 1 golo1 (96749), 2 golo2 (96629 outside 966290000501-560), 3 golo3 (the rest),
	 * 4 golo1 iOS (96689), 5 golo 1s (97129, 97299, 97319). A serial that is no number throws.
	 */
	public static int getGoloType(String serialNo) {
		if (empty(serialNo)) {
			return -1;
		}
		long sn = Long.parseLong(serialNo);
		if (serialNo.startsWith("96689")) {
			return 4;
		} else if (serialNo.startsWith("96749")) {
			return 1;
		} else if (serialNo.startsWith("97129") || serialNo.startsWith("97299") || serialNo.startsWith("97319")) {
			return 5;
		} else if (serialNo.startsWith("96629") && (sn < 966290000501L || sn > 966290000560L)) {
			return 2;
		}
		return 3;
	}

	/** Whether the user's own car lacks its plate number, car model or VIN. */
	public static boolean isCarIncompleteInfo(CarCord car) {
		return car == null || empty(car.getMine_car_plate_num()) || empty(car.getCar_series_id())
				|| empty(car.getCar_brand_vin());
	}

	public boolean isMyCar(CarCord car) {
		return car != null && "0".equals(car.getBelong());
	}

	/** Whether a friend shared the car with the user with the item (1 track, 2 trip, ...). */
	public boolean isCarSharedType(CarCord car, int sharedType) {
		if (car == null || !"1".equals(car.getBelong()) || empty(car.getSharer_data())) {
			return false;
		}
		String type = String.valueOf(sharedType);
		try {
			String data = car.getSharer_data().trim();
			JSONArray array = data.startsWith("[") ? new JSONArray(data) : new JSONArray().put(new JSONObject(data));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					for (String item : o.optString("share_item", "").split(",")) {
						if (type.equals(item.trim())) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/** The user's own cars of the golo types. */
	public List<CarCord> getMyCar(int... goloTypes) {
		List<CarCord> cars = new ArrayList<CarCord>();
		for (CarCord car : carCordList) {
			if (isMyCar(car) && ofType(car, goloTypes)) {
				cars.add(car);
			}
		}
		return cars;
	}

	/** The cars of the golo type shared with the user with one of the items. */
	public List<CarCord> queryCarBySharedType(int goloType, int... sharedTypes) {
		List<CarCord> cars = new ArrayList<CarCord>();
		for (CarCord car : carCordList) {
			if (!ofType(car, goloType)) {
				continue;
			}
			for (int t : sharedTypes) {
				if (isCarSharedType(car, t)) {
					cars.add(car);
					break;
				}
			}
		}
		return cars;
	}

	public CarCord queryCarBySerialNo(String serialNo) {
		if (serialNo == null) {
			return null;
		}
		for (CarCord car : carCordList) {
			if (serialNo.equals(car.getSerial_no())) {
				return car;
			}
		}
		return null;
	}

	/** Whether the connector is on one of the user's own cars. */
	public boolean queryIsSelfCar(String serialNo) {
		return isMyCar(queryCarBySerialNo(serialNo));
	}

	/** Whether the car in use has a golo1 or golo 1s connector (types 1, 4, 5). */
	public boolean isCurrentCarGolo1OrGolo1s() {
		if (currentCarCord == null || empty(currentCarCord.getSerial_no())) {
			return false;
		}
		int type = getGoloType(currentCarCord.getSerial_no());
		return type == 1 || type == 4 || type == 5;
	}

	private static boolean ofType(CarCord car, int... goloTypes) {
		if (empty(car.getSerial_no())) {
			return false;
		}
		int type;
		try {
			type = getGoloType(car.getSerial_no());
		} catch (NumberFormatException e) {
			return false;
		}
		for (int t : goloTypes) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	// ---- reminders ----

	public HashMap<Integer, AlarmResult> getAlarmResult() {
		return alarmResult;
	}

	public HashMap<Integer, HashMap<Integer, Boolean>> getAlarmIsSelected() {
		return alarmIsSelected;
	}

	public HashMap<Integer, String> getalarmItemsMap() {
		return alarmItemsMap;
	}

	public HashMap<String, HashMap<String, Boolean>> getSpeechIsSelected() {
		return speechIsSelected;
	}

	/** The reminder items of a tab (type "1".."5") with those set for the car (event 23). */
	public void queryReminderInfo(String mineCarId, String serialNo, String lan, String type, final int position) {
		Map<String, String> params = new HashMap<String, String>();
		putIf(params, "mine_car_id", mineCarId);
		putIf(params, "serial_no", serialNo);
		putIf(params, "lan", lan);
		params.put("type", type);
		new VehicleInterface().getServerJson(InterfaceConfig.REMIND_GET_REMIND_ITEMS, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						if (stateCode == 4 && code == 0 && result != null) {
							AlarmResult alarm = parseAlarm(result);
							alarmResult.put(position, alarm);
							post(CMD_QUERY_REMINDER, 1, alarm);
						} else {
							post(CMD_QUERY_REMINDER, 0, null);
						}
					}
				});
	}

	/** Saves the selected reminder items of a tab (event 24). */
	public void updateReminderInfo(String mineCarId, String serialNo, String itemIds, String type) {
		Map<String, String> params = new HashMap<String, String>();
		putIf(params, "mine_car_id", mineCarId);
		putIf(params, "serial_no", serialNo);
		params.put("item_ids", itemIds == null ? "" : itemIds);
		params.put("type", type);
		for (Map.Entry<Integer, String> e : alarmItemsMap.entrySet()) {
			params.put("fvalue_" + e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		new VehicleInterface().postServerJson(InterfaceConfig.REMIND_SET_REMIND_ITEMS, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						post(CMD_UPDATE_REMINDER, stateCode == 4 && code == 0 ? 1 : 0, null);
					}
				});
	}

	/** Which reminder items of the car are spoken (getSpeechIsSelected). */
	public void queryGoloSpeechInfo(String mineCarId, final String serialNo, String lan) {
		Map<String, String> params = new HashMap<String, String>();
		putIf(params, "mine_car_id", mineCarId);
		putIf(params, "serial_no", serialNo);
		putIf(params, "lan", lan);
		new VehicleInterface().getServerJson(InterfaceConfig.REMIND_GET_SPEECH_ITEMS, params,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						if (stateCode == 4 && code == 0 && result != null) {
							AlarmResult speech = parseAlarm(result);
							HashMap<String, Boolean> map = new HashMap<String, Boolean>();
							if (speech.getTypes() != null) {
								for (CarNoticEntity item : speech.getTypes()) {
									Integer id = null;
									try {
										id = Integer.valueOf(item.getItemId());
									} catch (NumberFormatException e) {
										id = null;
									}
									map.put(item.getItemId(), id != null && speech.getSet_item_ids() != null
											&& speech.getSet_item_ids().contains(id));
								}
							}
							speechIsSelected.put(serialNo, map);
						}
					}
				});
	}

	/** {"types": [{"item_id", "item_name", "fvalue"}], "set_item_ids": [ids]} */
	static AlarmResult parseAlarm(JSONObject json) {
		AlarmResult alarm = new AlarmResult();
		List<CarNoticEntity> types = new ArrayList<CarNoticEntity>();
		JSONArray array = json.optJSONArray("types");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					CarNoticEntity item = new CarNoticEntity();
					item.setItemId(o.optString("item_id", null));
					item.setItemName(o.optString("item_name", null));
					item.setFvalue(o.optString("fvalue", null));
					types.add(item);
				}
			}
		}
		alarm.setTypes(types);
		List<Integer> ids = new ArrayList<Integer>();
		JSONArray set = json.optJSONArray("set_item_ids");
		if (set != null) {
			for (int i = 0; i < set.length(); i++) {
				ids.add(set.optInt(i));
			}
		}
		alarm.setSet_item_ids(ids);
		return alarm;
	}

	private static void putIf(Map<String, String> params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}
}
