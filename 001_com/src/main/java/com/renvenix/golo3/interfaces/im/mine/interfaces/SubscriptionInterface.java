/*
 * Reads and updates a user's tip subscriptions and their restricted-driving city settings through
 * server calls. Each public method first resolves an endpoint with searchAction, using an
 * InterfaceConfig key. On success it builds a parameter map, runs it through
 * HttpParamsUtils.getRequestUrl and POSTs it with the inherited http client and context. If the
 * endpoint cannot be resolved, it reports state 8 instead. Every reply is decoded into a JSONMsg
 * and delivered asynchronously to the caller's callback as a state code: 3 for HTTP failure or no
 * data, 4 for decoded data, 5 for a JSON parse error.
 */
package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.interfaces.im.mine.model.SubscriptionEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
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

/**
 * 我的贴士
 */
public class SubscriptionInterface extends BaseInterface {

	public SubscriptionInterface(Context context) {
		super(context);
	}

	/**
	 * 设置我的贴士
	 */
	public void setSubscription(final String golo_news, final String weather, final String limit_line, final String festival, final String flow, final String fee, final String road, final HttpResponseCallBack callBack) {
		// searchAction calls back one of two methods: searchActionSuccess with the resolved URL,
		// or searchActionFaile; the request is only built in the first.
		searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				// Only non-empty arguments are added, so a null or empty argument is left out of
				// the request entirely; for example, passing only weather="1" sends a single
				// parameter.
				Map<String, String> paramsMap = new HashMap<String, String>();
				if(!StringUtils.isEmpty(golo_news)) {
					paramsMap.put("golo_news", golo_news);
				}
				if(!StringUtils.isEmpty(weather)) {
					paramsMap.put("weather", weather);
				}
				if(!StringUtils.isEmpty(limit_line)) {
					paramsMap.put("limit_line", limit_line);
				}
				if(!StringUtils.isEmpty(festival)) {
					paramsMap.put("festival", festival);
				}
				if(!StringUtils.isEmpty(flow)) {
					paramsMap.put("flow", flow);
				}
				if(!StringUtils.isEmpty(fee)) {
					paramsMap.put("fee", fee);
				}
				if(!StringUtils.isEmpty(road)) {
					paramsMap.put("road", road);
				}
				// The same map feeds both the URL built here and the POST body params passed to
				// send below.
				url = HttpParamsUtils.getRequestUrl(1, url, paramsMap);

				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(paramsMap), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg jsonMsg = new JSONMsg();
						// State starts at 3 and becomes 4 once decode returns. A JSONException
						// sets it to 5 instead.
						int state = 3;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							state = 4;
						} catch (JSONException e) {
							state = 5;
							e.printStackTrace();
						} finally {
							// Runs in finally, so the caller is told the outcome even after a
							// parse error; code and msg are whatever jsonMsg held when decoding
							// stopped.
							callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure reports state 3 with code -1 and a null message, so
						// callers cannot tell it from a reply with no data by state alone.
						callBack.onResponse(3, 0, -1, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// State 8 marks that the endpoint URL could not be resolved, so no request was
				// sent.
				callBack.onResponse(8, 0, -1, null);
			}
		});
	}

	/**
	 * 获取用户设置的限行城市
	 */
	public void getUserLimitLineCity(final HttpResponseEntityCallBack<String> callBack) {
		searchAction(InterfaceConfig.USER_GET_LIMIT_LINE_INFO, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				// No parameters are needed, but the URL still goes through getRequestUrl. The send
				// overload without body params is used.
				url = HttpParamsUtils.getRequestUrl(1, url, paramsMap);

				http.send(context, HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg jsonMsg = new JSONMsg();
						int state = 3;
						String limitLineCity = null;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							JSONObject json = jsonMsg.getJsonObject();
							// State becomes 4 only when the reply carries a data object; a
							// well-formed reply without one keeps state 3.
							if (json != null) {
								state = 4;
								// limitLineCity stays null when the key is missing or empty, so
								// null with state 4 means no city is set.
								if (json.has("limit_line_city") && !StringUtils.isEmpty(json.getString("limit_line_city"))) {
									limitLineCity = json.getString("limit_line_city");
								}
							}
						} catch (JSONException e) {
							state = 5;
							e.printStackTrace();
						} finally {
							callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), limitLineCity);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

	public void getAllLimitLineCities(final String lan, final HttpResponseEntityCallBack<List<RegionEntity>> callBack) {
		searchAction(InterfaceConfig.AREA_GET_LIMIT_LINE_CITY, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				// lan is sent as given; app_id always comes from ApplicationConfig.
				paramsMap.put("lan", lan);
				paramsMap.put("app_id", ApplicationConfig.APP_ID);
				url = HttpParamsUtils.getRequestUrl(1, url, paramsMap);

				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(paramsMap), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg jsonMsg = new JSONMsg();
						int state = 3;
						// The list is created before parsing, so on success, no-data and
						// parse-error paths the callback gets a list, possibly empty. Only
						// onFailure passes null.
						List<RegionEntity> regionEntities = new ArrayList<RegionEntity>();
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							JSONArray jsonArray = jsonMsg.getJsonArray();
							// An empty array leaves state at 3 and the list empty, the same as a
							// missing array.
							if (jsonArray != null && jsonArray.length() > 0) {
								state = 4;
								for (int index = 0; index < jsonArray.length(); index++) {
									// If an element is not an object, getJSONObject throws and
									// state becomes 5. Entities parsed before it stay in the list
									// handed to the callback.
									JSONObject json = jsonArray.getJSONObject(index);
									RegionEntity regionEntity = new RegionEntity();
									// Fields are set only when present and non-empty. For example,
									// [{"ccode":"a","display":"A"},{"ccode":"b"}] yields two
									// entities, the second with no display.
									if (json.has("ccode") && !StringUtils.isEmpty(json.getString("ccode"))) {
										regionEntity.setCode(json.getString("ccode"));
									}
									if (json.has("display") && !StringUtils.isEmpty(json.getString("display"))) {
										regionEntity.setDisplay(json.getString("display"));
									}
									regionEntities.add(regionEntity);
								}
							}
						} catch (JSONException e) {
							state = 5;
							e.printStackTrace();
						} finally {
							callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), regionEntities);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

	public void setCardLimitCity(final String ccodes, final HttpResponseCallBack callBack) {
		searchAction(InterfaceConfig.USER_SET_LIMIT_LINE_CITY, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				// ccodes is added without the emptiness check that setSubscription applies to its
				// fields.
				paramsMap.put("ccodes", ccodes);
				url = HttpParamsUtils.getRequestUrl(1, url, paramsMap);

				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(paramsMap), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg jsonMsg = new JSONMsg();
						// The same state rule applies here: 4 once the reply decodes, whatever its
						// code, 5 on a parse error.
						int state = 3;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							state = 4;
						} catch (JSONException e) {
							state = 5;
							e.printStackTrace();
						} finally {
							callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -1, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1, null);
			}
		});
	}

	/**
	 * 获取我的贴士设置
	 */
	public void getSubscription(final HttpResponseEntityCallBack<SubscriptionEntity> callBack) {
		searchAction(InterfaceConfig.USER_GET_SUBSCRIPTION, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				url = HttpParamsUtils.getRequestUrl(1, url, paramsMap);

				http.send(context, HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONMsg jsonMsg = new JSONMsg();
						int state = 3;
						// The entity is created up front, so every non-failure path hands the
						// callback a non-null entity. Keys that are missing or empty leave their
						// fields unset. onFailure passes null instead.
						SubscriptionEntity subscriptionEntity = new SubscriptionEntity();
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							JSONObject json = jsonMsg.getJsonObject();
							// As in getUserLimitLineCity, state stays 3 when the reply has no data
							// object, and the entity is returned with all fields unset.
							if (json != null) {
								state = 4;
								if (json.has("golo_news") && !StringUtils.isEmpty(json.getString("golo_news"))) {
									subscriptionEntity.setGolo_news(json.getString("golo_news"));
								}
								if (json.has("weather") && !StringUtils.isEmpty(json.getString("weather"))) {
									subscriptionEntity.setWeather(json.getString("weather"));
								}
								if (json.has("limit_line") && !StringUtils.isEmpty(json.getString("limit_line"))) {
									subscriptionEntity.setLimit_line(json.getString("limit_line"));
								}
								if (json.has("festival") && !StringUtils.isEmpty(json.getString("festival"))) {
									subscriptionEntity.setFestival(json.getString("festival"));
								}
								if (json.has("flow") && !StringUtils.isEmpty(json.getString("flow"))) {
									subscriptionEntity.setFlow(json.getString("flow"));
								}
								if (json.has("fee") && !StringUtils.isEmpty(json.getString("fee"))) {
									subscriptionEntity.setFee(json.getString("fee"));
								}
								if (json.has("road") && !StringUtils.isEmpty(json.getString("road"))) {
									subscriptionEntity.setRoad(json.getString("road"));
								}
							}
						} catch (JSONException e) {
							state = 5;
							e.printStackTrace();
						} finally {
							// The entity may be partly filled if a later getString threw, since
							// fields set before the exception remain.
							callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), subscriptionEntity);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}
}
