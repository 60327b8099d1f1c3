/*
 * Fetches time-zone records and car archive entries from endpoints whose URLs come from
 * searchAction, and parses each JSON reply into TimeZoneInfo or CarCord lists. queryTimeZone
 * chains three requests: the car archive gives a time_id, a lookup by that id gives a time_key,
 * and a lookup by time_key and language gives the final record. In the request methods shown, each
 * path ends in a single callback call, with state 3 for a URL lookup or network failure. The field
 * info holds the last final record.
 */
package com.renvenix.golo3.interfaces.car.connector.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeZonGetInterface extends BaseInterface {

	/**
	 * Set to null and then filled by the last step of each queryTimeZone chain, so the most recent
	 * reply to arrive wins.
	 */
	private TimeZoneInfo info = null;

	public TimeZonGetInterface(Context mContext) {
		super(mContext);
	}

	/**
	 * Null arguments are left out of the query; for example time_id "12" with language "en" sends
	 * id=12 and lan_code=en but no time_key.
	 */
	public void getTimeZoneList(final String time_id, final String time_key,
			final String language,
			final HttpResponseEntityCallBack<List<TimeZoneInfo>> callBack) {
		searchAction(InterfaceConfig.QUERY_TIME_ZONE_GET, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				if (time_key != null) {
					params.put("time_key", time_key);
				}
				if (time_id != null) {
					params.put("id", time_id);
				}
				if (language != null) {
					params.put("lan_code", language);
				}
				url = HttpParamsUtils.getRequestUrl(0,
						url, params);
				http.send(context, HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Never null on this path: a code 0 reply without rows yields an
								// empty list, and a JSON error partway through the rows yields the
								// rows parsed so far.
								List<TimeZoneInfo> result = new ArrayList<TimeZoneInfo>();
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(
											responseInfo.result));
									// A nonzero server code gives state 6, code 0 with rows gives
									// 4, code 0 with a missing or empty array gives 7, and a
									// JSONException gives 5. For example, code 0 with two objects
									// reports state 4 and a two-item list.
									if (jsonMsg.getCode() == 0) {
										JSONArray jsonArray = jsonMsg
												.getJsonArray();
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray
													.length(); i++) {
												// Shadows the field of the same name, so each row
												// gets its own object.
												TimeZoneInfo info = new TimeZoneInfo();
												JSONObject object = jsonArray
														.getJSONObject(i);

												// A value is copied only when its key exists and the
												// string is non-empty; absent or blank values leave
												// the setter uncalled.
												if (object.has("id")
														&& !StringUtils
																.isEmpty(object
																		.getString("id"))) {
													info.setId(object
															.getString("id"));
												}
												if (object.has("area")
														&& !StringUtils
																.isEmpty(object
																		.getString("area"))) {
													info.setArea(object
															.getString("area"));
												}
												if (object.has("time_zone")
														&& !StringUtils
																.isEmpty(object
																		.getString("time_zone"))) {
													info.setTime_zone(object
															.getString("time_zone"));
												}
												if (object.has("lan_code")
														&& !StringUtils
																.isEmpty(object
																		.getString("lan_code"))) {
													info.setLan_code(object
															.getString("lan_code"));
												}
												if (object.has("time_key")
														&& !StringUtils
																.isEmpty(object
																		.getString("time_key"))) {
													info.setTime_key(object
															.getString("time_key"));
												}
												result.add(info);
											}
											jsonMsg.setStateCode(4);
										} else {
											jsonMsg.setStateCode(7);
										}
									} else {
										jsonMsg.setStateCode(6);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									jsonMsg.setStateCode(5);
								} finally {
									// Runs for every outcome of onSuccess, including JSON errors,
									// so the caller always hears back; cmdCode is always 0 here.
									callBack.onResponse(
											jsonMsg.getStateCode(), 0, jsonMsg
													.getCode(), jsonMsg.getMsg(),
											result);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Network failure reports state 3, code -1, no message and a null
								// list, unlike the empty list of the success path.
								callBack.onResponse(
										3, 0, -1, null,
										null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null,
						null);
			}
		});

	}

	/**
	 * Each step uses only the first element of its result. An empty or missing result, or a blank
	 * time_id, stops the chain and passes null with that step's state, code and message.
	 */
	public void queryTimeZone(final String mine_car_id, final String language,
			final HttpResponseEntityCallBack<TimeZoneInfo> callBack) {
		queryCarArchive(mine_car_id, null, new HttpResponseEntityCallBack<List<CarCord>>() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg,
					List<CarCord> cord) {
				if (cord != null && cord.size() > 0) {
					String time_id = cord.get(0).getTime_id();
					if (!StringUtils.isEmpty(time_id)) {
						// This lookup sends no language, so only the id selects rows; their first
						// time_key drives the localized lookup that follows.
						getTimeZoneList(time_id, null, null,
								new HttpResponseEntityCallBack<List<TimeZoneInfo>>() {

									@Override
									public void onResponse(int stateCode,
											int cmdCode, int code, String msg,
											List<TimeZoneInfo> timeInfos) {
										if (timeInfos != null
												&& timeInfos.size() > 0) {
											String time_key = timeInfos.get(0)
													.getTime_key();
											getTimeZoneList(
													null,
													time_key,
													language,
													new HttpResponseEntityCallBack<List<TimeZoneInfo>>() {

														@Override
														public void onResponse(
																int stateCode,
																int cmdCode,
																int code,
																String msg,
																List<TimeZoneInfo> timeZones) {
															// Cleared first, so an empty final reply does not
															// return the record from an earlier query.
															info = null;
															if (timeZones != null
																	&& timeZones
																			.size() > 0) {
																info = timeZones
																		.get(0);
															}
															// Reports the third request's state and code, not
															// those of the earlier steps.
															callBack.onResponse(
																	stateCode,
																	cmdCode,
																	code, msg,
																	info);
														}
													});
										} else {
											callBack.onResponse(stateCode,
													cmdCode, code, msg, null);
										}
									}
								});
					} else {
						callBack.onResponse(stateCode, cmdCode, code, msg, null);
					}
				} else {
					callBack.onResponse(stateCode, cmdCode, code, msg, null);
				}
			}
		});
	}

	public void queryCarArchive(final String mine_car_id,
			final String serial_no,
			final HttpResponseEntityCallBack<List<CarCord>> callBack) {
		searchAction(InterfaceConfig.MINE_CAR_GET_CAR_INFO_LIST,
				new SearchCallBack() {
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						if (mine_car_id != null) {
							params.put("mine_car_id", mine_car_id);
						}
						if (serial_no != null) {
							params.put("serial_no", serial_no);
						}
						url = HttpParamsUtils.getRequestUrl(
								0, url, params);
						http.send(context, HttpRequest.HttpMethod.GET, url,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// These defaults are reported when decoding throws: state
										// 5, code -1, no message and a null list.
										List<CarCord> result = null;
										int stateCode = 5;
										int code = -1;
										String msg = null;
										try {
											JSONMsg jsonMsg = new JSONMsg();
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											JSONArray jsonArray = jsonMsg.getJsonArray();
											if (jsonArray != null) {
												result = new ArrayList<CarCord>();
												for (int i = 0; i < jsonArray
														.length(); i++) {
													JSONObject object = jsonArray
															.getJSONObject(i);
													CarCord cord = new CarCord();
													// Only mine_car_id and time_id are read from each
													// row; other keys are ignored.
													if (object.has("mine_car_id")
															&& !CommonUtils
																	.isEmpty(object
																			.getString("mine_car_id"))) {
														cord.setMine_car_id(object
																.getString("mine_car_id"));
													}
													if (object.has("time_id")
															&& !CommonUtils
																	.isEmpty(object
																			.getString("time_id"))) {
														cord.setTime_id(object
																.getString("time_id"));
													}
													result.add(cord);
												}
											}
											code = jsonMsg.getCode();
											msg = jsonMsg
													.getMsg();
											// State 4 means only that the reply parsed; the
											// server's own result travels separately in code. A
											// reply without an array gives state 4 with a null
											// list.
											stateCode = 4;
										} catch (JSONException e) {
											e.printStackTrace();
										} finally {
											callBack.onResponse(stateCode, 0,
													code, msg,
													result);
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(
												3, 0,
												-1, null, null);
									}
								});

					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0,
								-1, null, null);
					}
				});
	}
}
