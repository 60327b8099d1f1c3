/*
 * Wraps two server requests that share one pattern: searchAction resolves a key to a URL, and its
 * success callback builds a parameter map, folds it into the URL with
 * HttpParamsUtils.getRequestUrl, and posts it through the inherited http client and context.
 * nearByContacts turns the JSON reply into a list of LBSNearByUserInfo and reports a status code
 * to the caller's callback. getStatus sends a comma-joined id list and publishes the returned
 * uid-to-status map through ContactEvent, with no caller callback; its failures are only logged or
 * ignored.
 */
package com.renvenix.golo3.interfaces.car.technical.interfaces;

import android.content.Context;
import android.util.Log;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.ContactEvent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalInterfaces extends BaseInterface {



	public TechnicalInterfaces(Context context) {
		super(context);
	}

	/**
	 * 获取附近技师
	 * 
	 * @param user_id
	 * @param lon
	 * @param lat
	 * @param dis
	 * @param offset
	 * @param length
	 * @param callBack
	 * @throws Exception
	 */
	public void nearByContacts(final String user_id,
			final String lon, final String lat, final String dis,
			final String offset, final String length,
			final HttpResponseEntityCallBack<ArrayList<LBSNearByUserInfo>> callBack)
			throws Exception {
		// The callback's first argument carries the outcome: 4 when the server code is 0 and an
		// array came back, 6 when the JSON could not be parsed, and 3 in every other path that
		// reaches onResponse. The second argument is always 0.
		searchAction(InterfaceConfig.LBS_GET_DIS_NEARBY_TECH,
				new SearchCallBack() {

					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("lon", lon);
						params.put("lat", lat);
						// lon and lat are always put, even when null, while dis, offset and length
						// are left out of the map when null.
						if (dis != null)
							params.put("dis", dis);
						if (offset != null)
							params.put("offset", offset);
						if (length != null)
							params.put("length", length);
						// The same map goes into the rebuilt URL and into the POST body. getStatus
						// passes 0 as the first argument here.
						url = HttpParamsUtils.getRequestUrl(
								1, url, params);
						http.send(context, HttpRequest.HttpMethod.POST, url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jm = new JSONMsg();
										// These defaults reach the callback unchanged when parsing
										// fails early: resultcode -1, empty msg, null list.
										int resultcode = -1;
										String msg = "";
										ArrayList<LBSNearByUserInfo> nearByUserInfos = null;
										// Stays 3 when the reply carries a non-zero code or no
										// array, so the caller gets 3 with a null list in that
										// case.
										int stats = 3;
										if (responseInfo != null) {
											try {
												JSONObject jsonObject = new JSONObject(
														responseInfo.result);
												jm.decode(jsonObject);
												resultcode = (Integer) JSONMsg.getMappedValue(
														jsonObject, "code");
												msg = (String) JSONMsg.getMappedValue(
														jsonObject, "msg");
												// Comparing the text form of the code with "0" is
												// the same as checking resultcode == 0.
												String result = "" + resultcode;
												if ("0".equals(result)
														&& jm.getJsonArray() != null) {
													nearByUserInfos = new ArrayList<LBSNearByUserInfo>();
													JSONArray jsonArray = jm.getJsonArray();
													for (int i = 0; i < jsonArray.length(); i++) {
														LBSNearByUserInfo nearByUserInfo = new LBSNearByUserInfo();
														JSONObject json = jsonArray.getJSONObject(i);
														nearByUserInfo.setUser_id(json.getString("user_id"));
														nearByUserInfo.setSex(json.getInt("sex"));
														nearByUserInfo.setNick_name(json.getString("nick_name"));
														nearByUserInfo.setFace_ver(json.getString("face_ver"));
														nearByUserInfo.setReg_zone(json.getString("reg_zone"));
														nearByUserInfo.setRoles(json.getInt("roles"));
														nearByUserInfo.setSignature(json.getString("signature"));
														nearByUserInfo.setSkill(json.getString("skill"));
														nearByUserInfo.setPublic_name(json.getString("public_name"));
														nearByUserInfo.setStatus(json.getString("status"));
														nearByUserInfo.setPhone(json.getString("mobile"));
														// org.json's get throws JSONException for a missing
														// key, which lands in the catch with status 6. An
														// empty string is stored as 0, so "lon":"" gives 0.0
														// rather than a parse error.
														if (json.get("lon") != null && !CommonUtils.isEmpty(json.getString("lon")))
															nearByUserInfo.setLon(json.getDouble("lon"));
														else
															nearByUserInfo.setLon(0);
														if (json.get("lat") != null && !CommonUtils.isEmpty(json.getString("lat")))
															nearByUserInfo.setLat(json.getDouble("lat"));
														else
															nearByUserInfo.setLat(0);
														if (json.get("dis") != null && !CommonUtils.isEmpty(json.getString("dis")))
															nearByUserInfo.setDis(json.getDouble("dis"));
														else
															nearByUserInfo.setDis(0);
														nearByUserInfo.setIs_friend(json.getString("is_friend"));
														nearByUserInfos.add(nearByUserInfo);
													}
													// Reached only after every array entry has parsed.
													stats = 4;
												}
											} catch (JSONException je) {
												// The callback still receives the list built so far.
												// If entry 3 of 5 fails, the caller gets 2 items
												// with status 6.
												stats = 6;
												Log.v("xlc", je.getMessage());
											} finally {
												// Runs on both the parsed and the failed path, so
												// the caller hears back once whenever responseInfo
												// is non-null.
												callBack.onResponse(stats,
														0,
														resultcode, msg,
														nearByUserInfos);
											}
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// A transport failure is reported like a search failure:
										// status 3, code -1, and null message and list.
										callBack.onResponse(
												3,
												0,
												-1, null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(
								3,
								0, -1, null, null);
					}
				});
	}

	/**
	 * 获取上下线状态
	 */
	public void getStatus(final ArrayList<String> ids) {
		// A null or empty id list returns at once, sending no request and firing no event.
		if (ids == null || ids.size() == 0) {
			return;
		}
		searchAction("friend.get_online_status", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				try {
					// Joins the ids with commas, so ["a","b","c"] becomes "a,b,c" for target_id.
					StringBuilder sb = new StringBuilder();
					for (String item : ids) {
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(item);
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("target_id", sb.toString());
					url = HttpParamsUtils.getRequestUrl(
							0, url, params);
					http.send(context, HttpRequest.HttpMethod.POST, url,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									JSONMsg jm = new JSONMsg();
									if (responseInfo != null) {
										try {
											JSONObject jsonObject = new JSONObject(
													responseInfo.result);
											jm.decode(jsonObject);
											int code = (Integer) JSONMsg
													.getMappedValue(jsonObject,
															"code");
											String msg = (String) JSONMsg
													.getMappedValue(jsonObject,
															"msg");
											// A non-zero code is dropped without logging or any
											// event.
											if (code == 0) {
												if (jm.getJsonArray() != null) {
													JSONArray jsonArray = jm
															.getJsonArray();
													// One map is shared across the loop, and an event is
													// sent per entry. With three entries, three events
													// go out, and the last holds all three statuses.
													Map<String, String> statuss = new HashMap<String, String>();
													for (int i = 0; i < jsonArray
															.length(); i++) {
														JSONObject object = jsonArray
																.getJSONObject(i);
														statuss.put(
																object.getString("uid"),
																object.getString("status"));
														ContactEvent event = new ContactEvent(
																ContactEvent.Code.updateStatus);
														event.setData(statuss);
														event.sendToTarget();
													}
												}
											}
										} catch (JSONException e) {
											// Parse errors are only logged, and listeners get no
											// event.
											LogUtilMsg
													.e("contact: failed :"
															+ e);
										}
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									LogUtilMsg.e("contact: failed :"
											+ msg);
								}
							});
				} catch (Exception e) {
					LogUtilMsg.e("contact: failed :"
							+ e);
				}
			}

			// A failed URL lookup is ignored, so nothing is sent and nothing is logged.
			@Override
			public void searchActionFaile() {

			}
		});
	}
}
