package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.interfaces.im.mine.model.ContactInformation;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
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
		post(InterfaceConfig.USER_SET_BASE_INFO, params, callBack);
	}

	/** Changes the login password: the old and the new one go as their MD5 digests, as the login sends it. */
	public void modifyPassword(String oldPassword, String newPassword, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("old_pwd", MD5Util.MD5(oldPassword));
		params.put("new_pwd", MD5Util.MD5(newPassword));
		post("user.modify_password", params, callBack);
	}

	/** The user's contact details (e-mail, phone, their bindings, facebook, twitter, zip code). */
	public void getContactInformation(final HttpResponseEntityCallBack<ContactInformation> callBack) {
		getServerJson("user.get_contact", new HashMap<String, String>(), new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				ContactInformation info = null;
				if (result != null) {
					info = new ContactInformation();
					info.setEmail(decodeJsonString(result, "email"));
					info.setMobile(decodeJsonString(result, "mobile"));
					info.setBind_email(decodeJsonString(result, "bind_email"));
					info.setBind_mobile(decodeJsonString(result, "bind_mobile"));
					info.setFacebook(decodeJsonString(result, "facebook"));
					info.setTwitter(decodeJsonString(result, "twitter"));
					info.setZipcode(decodeJsonString(result, "zipcode"));
				}
				callBack.onResponse(stateCode, cmdCode, code, msg, info);
			}
		});
	}

	/** Sets one extended field of the user (contact details, signature ...): field is its number. */
	public void setUserExt(String value, int field, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("field", String.valueOf(field));
		params.put("value", value == null ? "" : value);
		post("user.set_ext", params, callBack);
	}

	/** Unbinds the phone number; the login password's MD5, which the caller makes, confirms it. */
	public void unbindMobileNew(String password, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pwd", password);
		post("user.unbind_mobile", params, callBack);
	}

	/** The seller app's unbinding of the phone number. */
	public void sellerUnbindMobileNew(String password, HttpResponseCallBack callBack) {
		unbindMobileNew(password, callBack);
	}

	/** Unbinds the e-mail address. */
	public void unbindEmail(HttpResponseCallBack callBack) {
		post("user.unbind_email", new HashMap<String, String>(), callBack);
	}

	/** The seller app's binding of a phone number: a base field set with its verification code. */
	public void sellerBindMobile(String mobile, String vcode, int field, HttpResponseCallBack callBack) {
		setBaseUserInfo(mobile, vcode, field, callBack);
	}

	/** Sends a verification code to a phone number that the seller app binds. */
	public void getSellerVerifyRequest(String mobile, HttpResponseEntityCallBack<String> callBack) {
		new RegistInterface(context).getVerifyRequest(mobile, LanguageUtils.getLanguage(), callBack);
	}

	/** The countries one may live in. */
	public void getAllNations(String lan, HttpResponseEntityCallBack<List<RegionEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lan", lan);
		regions(InterfaceConfig.REGIST_NATIONS, params, callBack);
	}

	/** The provinces (regions) of a country. */
	public void getAllProvince(String lan, String countryCode, HttpResponseEntityCallBack<List<RegionEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lan", lan);
		params.put("country", countryCode);
		regions("area.get_province", params, callBack);
	}

	/** The cities of a province (region). */
	public void getAllCity(String lan, String provinceCode, HttpResponseEntityCallBack<List<RegionEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lan", lan);
		params.put("province", provinceCode);
		regions("area.get_city", params, callBack);
	}

	/** Sets where the user lives: country, and province and city where given (null: none). */
	public void setUserArea(String country, String province, String city, HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("country", country);
		if (province != null) {
			params.put("province", province);
		}
		if (city != null) {
			params.put("city", city);
		}
		post("user.set_area", params, callBack);
	}

	/** Uploads a new head picture (the file at path); the result holds its original, thumb and portrait URLs. */
	public void setUserHead(final String path, final HttpResponseEntityCallBack<UserFace> callBack) {
		searchAction("user.set_face", new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				RequestParams rp = HttpParamsUtils.getRequestParams(params);
				rp.addBodyParameter("pic", new File(path));
				http.send(context, HttpRequest.HttpMethod.POST, HttpParamsUtils.getRequestUrl(1, url, params), rp,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								int state = 5;
								JSONMsg msg = new JSONMsg();
								UserFace face = null;
								try {
									msg.decode(new JSONObject(responseInfo.result));
									JSONObject data = msg.getJsonObject();
									if (msg.getCode() == 0 && data != null) {
										face = new UserFace();
										face.setFace_url(decodeJsonString(data, "face_url"));
										face.setThumb_url(decodeJsonString(data, "thumb_url"));
										face.setPortrait_url(decodeJsonString(data, "portrait_url"));
										state = 4;
									}
								} catch (JSONException e) {
									state = 5;
								}
								callBack.onResponse(state, 0, msg.getCode(), msg.getMsg(), face);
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

	/** A few hobbies to pick from, comma separated ("" when the server has none). */
	public void getRandHobby(final HttpResponseEntityCallBack<String> callBack) {
		getServerJson("user.rand_hobby", new HashMap<String, String>(), new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				String hobbies = result == null ? "" : decodeJsonString(result, "hobby");
				callBack.onResponse(stateCode, cmdCode, code, msg, hobbies == null ? "" : hobbies);
			}
		});
	}

	private void post(String action, Map<String, String> params, final HttpResponseCallBack callBack) {
		postServerJson(action, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				callBack.onResponse(stateCode, cmdCode, code, msg);
			}
		});
	}

	private void regions(String action, Map<String, String> params, final HttpResponseEntityCallBack<List<RegionEntity>> callBack) {
		getServerJsonArray(action, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray array) {
				List<RegionEntity> list = null;
				if (array != null) {
					list = new ArrayList<RegionEntity>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						RegionEntity region = new RegionEntity();
						region.setCode(decodeJsonString(o, "code"));
						region.setDisplay(decodeJsonString(o, "display"));
						region.setPre_code(decodeJsonString(o, "pre_code"));
						region.setIs_sms(decodeJsonString(o, "is_sms"));
						list.add(region);
					}
				}
				callBack.onResponse(stateCode, cmdCode, code, msg, list);
			}
		});
	}
}
