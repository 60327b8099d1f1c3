package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The logged-in user's own data on the server.
 */
public class PersonalInformationInterface extends BaseInterface {

	public PersonalInformationInterface(Context context) {
		super(context);
	}

	/**
	 * Sets one base field of the user (e.g. 6 the time zone, 11 a phone number to bind, 23 the
	 * language); vcode is the verification code that a binding needs, else null. The callback gets
	 * the state (4 on code 0), 0, the server code and its message.
	 */
	public void setBaseUserInfo(String value, String vcode, int field, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("field", String.valueOf(field));
		params.put("value", value == null ? "" : value);
		if (vcode != null) {
			params.put("vcode", vcode);
		}
		postServerJson(InterfaceConfig.USER_SET_BASE_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				callBack.onResponse(stateCode, cmdCode, code, msg);
			}
		});
	}
}
