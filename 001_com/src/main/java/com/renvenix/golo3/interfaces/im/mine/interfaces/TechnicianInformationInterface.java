package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.mine.model.HonorListEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The technician's pages: a technician is a user, so his honours come from the same honour
 * ranking as any user's (FriendInformationInterface.getUserHonor).
 */
public class TechnicianInformationInterface extends BaseInterface {

	public TechnicianInformationInterface(Context context) {
		super(context);
	}

	public void getTechHonor(Map<String, String> params, HttpResponseEntityCallBack<HonorListEntity> callBack) {
		new FriendInformationInterface(context).getUserHonor(params, callBack);
	}

	/**
	 * A technician's profile (FRIEND_DETAIL in the language lan): the user's details with the
	 * technician's own (work time, repair types, grades, diagnoses ...), each JSON key going to
	 * the TechnicianInfo setter of the same name.
	 */
	public void getTechnicianInfo(String targetId, String lan, final HttpResponseEntityCallBack<TechnicianInfo> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", targetId);
		params.put("lan", lan);
		postServerJson(InterfaceConfig.FRIEND_DETAIL, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				callBack.onResponse(stateCode, cmd, code, msg, stateCode == 4 && data != null ? toTechnician(data) : null);
			}
		});
	}

	static TechnicianInfo toTechnician(JSONObject json) {
		TechnicianInfo info = new TechnicianInfo();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value == null || value == JSONObject.NULL || key.length() == 0) {
				continue;
			}
			try {
				Method setter = TechnicianInfo.class.getMethod(
						"set" + Character.toUpperCase(key.charAt(0)) + key.substring(1), String.class);
				setter.invoke(info, String.valueOf(value));
			} catch (NoSuchMethodException e) {
				// a key the profile does not keep
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
