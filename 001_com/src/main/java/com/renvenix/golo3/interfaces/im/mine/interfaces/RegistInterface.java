package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration calls: verification codes (by phone or e-mail), the e-mail check, registering,
 * finding the password, the nation list and the third-party login. Each POSTs to its action and
 * answers with state 4 once the reply is read (the server code in code), 5 when it cannot be read,
 * 3 when the request fails and 8 when the action has no URL.
 */
public class RegistInterface extends BaseInterface {

	public RegistInterface(Context context) {
		super(context);
	}

	/** Reads the data of a reply read with code 0. */
	private interface DataReader<T> {
		T read(JSONMsg msg) throws Exception;
	}

	private <T> void post(String action, final Map<String, String> params, final File file,
			final DataReader<T> reader, final HttpResponseEntityCallBack<T> callBack) {
		searchAction(action, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				RequestParams body = HttpParamsUtils.getRequestParams(params);
				if (file != null) {
					body.addBodyParameter("pic", file);
				}
				http.send(context, HttpRequest.HttpMethod.POST, HttpParamsUtils.getRequestUrl(1, url, params), body,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg msg = new JSONMsg();
								T result = null;
								try {
									msg.decode(new JSONObject(responseInfo.result));
									if (msg.getCode() == 0 && reader != null) {
										result = reader.read(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									callBack.onResponse(5, 0, msg.getCode(), msg.getMsg(), null);
									return;
								}
								callBack.onResponse(4, 0, msg.getCode(), msg.getMsg(), result);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1, msg, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * Sends a verification code to a phone number or e-mail.
	 *
	 * @param isCheck "1": for registering (110001 if already registered); "0": for finding the
	 *            password (110002 if not registered)
	 */
	public void getVerifyCode(String phoneOrEmail, String lan, String isCheck,
			HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("req_info", phoneOrEmail);
		params.put("lan", lan);
		params.put("is_check", isCheck);
		post(InterfaceConfig.REGIST_VERIFY_CODE, params, null, STRING_DATA, callBack);
	}

	/** Sends a verification code for binding a phone number or e-mail to the logged-in user. */
	public void getVerifyRequest(String phoneOrEmail, String lan, HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("req_info", phoneOrEmail);
		params.put("lan", lan);
		post(InterfaceConfig.REGIST_VERIFY_CODE, params, null, STRING_DATA, callBack);
	}

	/** Whether the e-mail belongs to an account. */
	public void checkEmailRegistered(String email, HttpResponseEntityCallBack<Boolean> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		post(InterfaceConfig.REGIST_CHECK_EMAIL, params, null, new DataReader<Boolean>() {
			@Override
			public Boolean read(JSONMsg msg) {
				return msg.getJsonObject() != null && "1".equals(msg.getJsonObject().optString("is_registered"));
			}
		}, callBack);
	}

	/**
	 * Registers an account (loginKey, verify_code, password, nation_id, nick_name ...); "pic", a
	 * local picture, goes up as a file. The result is the new user.
	 */
	public void regist(Map<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		Map<String, String> p = new HashMap<String, String>(params);
		File pic = null;
		if (p.containsKey("pic")) {
			File f = new File(p.remove("pic"));
			if (f.exists()) {
				pic = f;
			}
		}
		post(InterfaceConfig.REGIST, p, pic, JSON_DATA, callBack);
	}

	/** Sets a new password with the code sent to the phone number or e-mail. */
	public void retrievePassword(String phoneOrEmail, String password, String rePassword, String verifyCode,
			final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_key", phoneOrEmail);
		params.put("password", password);
		params.put("repassword", rePassword);
		params.put("verify_code", verifyCode);
		post(InterfaceConfig.REGIST_RETRIEVE_PASSWORD, params, null, null, new HttpResponseEntityCallBack<Object>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, Object result) {
				callBack.onResponse(stateCode, cmdCode, code, msg);
			}
		});
	}

	/** The nations one can register in. */
	public void getAllNationsRegiste(String lan, HttpResponseEntityCallBack<List<RegionEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lan", lan);
		post(InterfaceConfig.REGIST_NATIONS, params, null, new DataReader<List<RegionEntity>>() {
			@Override
			public List<RegionEntity> read(JSONMsg msg) throws Exception {
				JSONArray array = msg.getJsonArray();
				List<RegionEntity> list = new ArrayList<RegionEntity>();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					RegionEntity entity = new RegionEntity();
					entity.setCode(o.optString("code"));
					entity.setDisplay(o.optString("display"));
					entity.setPre_code(o.optString("pre_code"));
					entity.setIs_sms(o.optString("is_sms"));
					list.add(entity);
				}
				return list;
			}
		}, callBack);
	}

	/** Logs in with a third-party account (open id and token of the sign-in service). */
	public void thirdLogin(String openId, String type, String accessToken, HttpResponseEntityCallBack<JSONObject> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("open_id", openId);
		params.put("type", type);
		params.put("access_token", accessToken);
		post(InterfaceConfig.REGIST_THIRD_LOGIN, params, null, JSON_DATA, callBack);
	}

	private static final DataReader<String> STRING_DATA = new DataReader<String>() {
		@Override
		public String read(JSONMsg msg) {
			return msg.getData() != null ? msg.getData() : "";
		}
	};

	private static final DataReader<JSONObject> JSON_DATA = new DataReader<JSONObject>() {
		@Override
		public JSONObject read(JSONMsg msg) {
			return msg.getJsonObject();
		}
	};
}
