/*
 * Submits a diagnosis reservation in two steps: searchAction first resolves the endpoint URL for
 * the CLIENT_DIAG_REQUEST key, then the five form fields are posted to that URL with the inherited
 * http client. Every path ends in one onResponse call on the caller's HttpResponseCallBack, each
 * with its own state code: 5 when a response arrives, 3 when the request fails, and 8 when the URL
 * lookup fails.
 */
package com.renvenix.golo3.interfaces.car.diag.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagInterface extends BaseInterface {

	public DiagInterface(Context context) {
		super(context);
	}

	/**
	 * The arguments are final so the nested callbacks can capture them. They are not checked, so
	 * null values go into the map unchanged.
	 */
	public void sendDiagReservation(final String car_id, final String pub_id,
			final String description, final String contact_name,
			final String contact_phone, final HttpResponseCallBack callBack) {
		searchAction(InterfaceConfig.CLIENT_DIAG_REQUEST,
				new SearchCallBack() {
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("car_id", car_id);
						map.put("pub_id", pub_id);
						map.put("description", description);
						map.put("contact_name", contact_name);
						map.put("contact_phone", contact_phone);
						// The same map builds both the URL and the POST body, so each field is
						// handed to both builders.
						String url_ = HttpParamsUtils.getRequestUrl(
								1, url, map);
						RequestParams params = HttpParamsUtils
								.getRequestParams(map);
						http.send(context, HttpRequest.HttpMethod.POST, url_, params,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> result) {
										JSONMsg jsonMsg = new JSONMsg();
										// This stays 5 whether or not parsing succeeds, so a
										// caller tells a good reply from a bad one by the code and
										// message taken from jsonMsg.
										int stateCode = 5;
										try {
											// If the body is not valid JSON, the exception is only
											// printed, and jsonMsg keeps the code and message it
											// had when it was created.
											JSONObject json = new JSONObject(
													result.result);
											jsonMsg.decode(json);
										} catch (JSONException e) {
											e.printStackTrace();
										} finally {
											// reported even when the body could not be parsed
											callBack.onResponse(
													stateCode,
													0, jsonMsg.getCode(), jsonMsg.getMsg());
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										error.printStackTrace();
										// Code -1 marks a transport failure, and the library's
										// text is wrapped in the message; for example, msg
										// "timeout" gives "send Diag Reservation fail.{timeout}".
										callBack.onResponse(
												3,
												0, -1,
												"send Diag Reservation fail.{"
														+ msg + "}");
									}
								});
					}

					@Override
					public void searchActionFaile() {
						// No request is sent when the URL cannot be resolved.
						callBack.onResponse(
								8, 0, -1,
								"search url fail.");
					}
				});
	}

}
