package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.google.gson.Gson;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.mine.model.CommonInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.UnitManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's common settings on the server (units, currency, sound ...).
 */
public class CommonInterface extends BaseInterface {

	public CommonInterface(Context context) {
		super(context);
	}

	/** Reads the common settings; the callback gets the state (4 on code 0) and the settings. */
	public void getCommonInfo(final HttpResponseEntityCallBack<CommonInfo> callBack) {
		getServerJson(InterfaceConfig.USER_GET_COMMON_INFO, new HashMap<String, String>(),
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						CommonInfo info = result == null ? null : new Gson().fromJson(result.toString(), CommonInfo.class);
						callBack.onResponse(stateCode, cmdCode, code, msg, info);
					}
				});
	}

	/** Stores the default length unit of the phone's country (after registering). */
	public void setDefaultUnitLength() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("unit_length", UnitManager.getInstance().getDefaultUnitLength());
		postServerJson(InterfaceConfig.USER_SET_COMMON_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
			}
		});
	}

	/** The adverts of the car tab (image and link of each). */
	public void getAdvert(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		getServerJsonArray(InterfaceConfig.INDEX_ADVERT, params, callBack);
	}

	/** The weather and life indices of the user's city (params: city, lon, lat). */
	public void getLifeWeather(Map<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		getServerJson(InterfaceConfig.LIFE_WEATHER, params, callBack);
	}

	/** The car's figures of today and their rankings (params: sn): type, sum, rank, arrow each. */
	public void getCarStateAndRedPacket(Map<String, String> params, HttpResponseEntityCallBack<JSONArray> callBack) {
		getServerJsonArray(InterfaceConfig.CAR_STATE_RED_PACKET, params, callBack);
	}

	/** Whether the services and packages are open in the city at lon, lat. */
	public void getCurrentCityOpenService(Map<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		getServerJson(InterfaceConfig.CITY_OPEN_SERVICE, params, callBack);
	}

	/**
	 * Stores the common settings of the settings screen: help, share points, receiving
	 * notifications, sound, vibration, earpiece playback, auto driving, font size (null: unchanged),
	 * length unit and currency. The callback gets the state (4 on code 0) and the server code.
	 */
	public void setCommonSet(String help, String sharePoint, String isAccept, String sound, String isShock,
			String earpiece, String autoDriver, String fontsize, int unitLength, String currency,
			final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("help", help);
		params.put("sharePoint", sharePoint);
		params.put("isAccept", isAccept);
		params.put("sound", sound);
		params.put("isShock", isShock);
		params.put("earpiece", earpiece);
		params.put("auto_driver", autoDriver);
		if (fontsize != null) {
			params.put("fontsize", fontsize);
		}
		params.put("unit_length", String.valueOf(unitLength));
		if (currency != null) {
			params.put("currency", currency);
		}
		postServerJson(InterfaceConfig.USER_SET_COMMON_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				callBack.onResponse(stateCode, cmdCode, code, msg);
			}
		});
	}
}
