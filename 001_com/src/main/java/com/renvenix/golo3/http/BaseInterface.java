/*
 * Sends GET or POST requests for named actions and delivers decoded JSON to a callback, with
 * helpers for reading fields from JSON and text from assets. Each request first resolves the
 * action to a URL through InterfaceDao, then lets a subclass rewrite that URL, sends it with the
 * HttpUtils shared by HttpMsgCenter, and decodes the reply with JSONMsg. Every outcome, from a
 * blank action to a network error, ends in one onResponse call with a state number, a code, a
 * message and data. Subclasses supply resetUrl and use the decode helpers.
 */
package com.renvenix.golo3.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInterface {
	/**
	 * Both come from the HttpMsgCenter singleton, so every instance sends through the same
	 * HttpUtils, and requests are tagged with this context.
	 */
	public HttpUtils http;
	public Context context;
	protected InterfaceDao interfaceDao;

	public BaseInterface(Context context) {
		// builder stores the given context in the singleton, so the second call below returns this
		// same context.
		http = HttpMsgCenter.builder(context).getHttpUtils();
		this.context = HttpMsgCenter.builder(context).getContext();
		interfaceDao = new InterfaceDao();
	}

	public void destroy() {
		// Cancels only the requests sent with this instance's context, because the HttpUtils is
		// shared with other instances.
		http.cancelRequests(context, true);
	}

	/**
	 * 
	 * <br>
	 * 功 能：搜索action 的url <br>
	 * 类 型：void <br>
	 * 输入参数：@param action<br>
	 * 输出参数: @param callBack <br/>
	 */
	protected void searchAction(String action, SearchCallBack callBack) {
		interfaceDao.requetConfigUrl(action, callBack);
	}

	/**
	 * 
	 * <br>
	 * 功 能：方法简述 :获取服务器返回的json信息<br>
	 * 类 型：void <br>
	 * 输入参数：@param action<br>
	 * 输出参数: @param params<br>
	 * 输出参数: @param callBack<br>
	 */
	public void getServerJson(String action, Map<String, String> params,
			HttpResponseEntityCallBack<JSONObject> callBack) {
		// Method 0 selects GET in requestServerJson; any other value selects POST.
		requestServerJson(action, 0, params,
				callBack);
	}

	public void postServerJson(String action, Map<String, String> params,
			HttpResponseEntityCallBack<JSONObject> callBack) {
		requestServerJson(action, 1,
				params, callBack);
	}

	/**
	 * 
	 * <br>
	 * 功 能：方法简述 :获取服务器返回的JSONArray<br>
	 * 类 型：void <br>
	 * 输入参数：@param action<br>
	 * 输出参数: @param params<br>
	 * 输出参数: @param callBack<br>
	 */
	public void getServerJsonArray(String action, Map<String, String> params,
			HttpResponseEntityCallBack<JSONArray> callBack) {
		requestServerJsonArray(action, 0,
				params, callBack);
	}

	public void postServerJsonArray(String action, Map<String, String> params,
			HttpResponseEntityCallBack<JSONArray> callBack) {
		requestServerJsonArray(action, 1,
				params, callBack);
	}

	// method: 0 = GET, otherwise POST
	private void requestServerJson(final String action, final int method,
			final Map<String, String> params,
			final HttpResponseEntityCallBack<JSONObject> callBack) {
		// A blank action never reaches the URL lookup and reports state 8, code -1 and no data at
		// once.
		if (TextUtils.isEmpty(action)) {
			callBack.onResponse(8, 0,
					-1, null, null);
			return;
		}
		// The lookup is asynchronous, so exactly one of its two callbacks carries the request
		// forward.
		interfaceDao.requetConfigUrl(action, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				if (TextUtils.isEmpty(url)) {
					callBack.onResponse(
							8, 0, -1,
							null, null);
				} else {
					// resetUrl runs before HttpParamsUtils builds the final URL, so a subclass can
					// change the base URL using the same params.
					url = resetUrl(url, params);
					String messageUrl = HttpParamsUtils.getRequestUrl(method,
							url, params);
					http.send(
							context,
							method == 0 ? HttpRequest.HttpMethod.GET
									: HttpRequest.HttpMethod.POST, messageUrl,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// State 5 is the default for any reply that arrives but is
									// empty or carries a non-zero code.
									int statecode = 5;
									if (responseInfo == null
											|| TextUtils
													.isEmpty(responseInfo.result)) {
										callBack.onResponse(statecode, 0, -1,
												null, null);
										return;
									}
									Log.i("login", responseInfo.result);
									JSONMsg jsonMsg = new JSONMsg();
									try {
										JSONObject json = new JSONObject(
												responseInfo.result);
										jsonMsg.decode(json);
										// Only code 0 raises the state to 4. For example, a reply
										// whose code is 1 reports state 5 with code 1 and its
										// message.
										if (jsonMsg.getCode() == 0) {
											statecode = 4;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										// Runs even when parsing throws, so the caller still gets
										// one callback, carrying whatever the undecoded JSONMsg
										// returns.
										callBack.onResponse(statecode, 0,
												jsonMsg.getCode(),
												jsonMsg.getMsg(),
												jsonMsg.getJsonObject());
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A transport failure reports state 3 and code -1, without the
									// error or its message.
									callBack.onResponse(
											3,
											0, -1, null, null);
								}
							});
				}
			}

			@Override
			public void searchActionFaile() {
				// A failed lookup reports the same state 8 as a blank action or an empty URL.
				callBack.onResponse(
						8, 0, -1,
						null, null);
			}
		});
	}

	/**
	 * Follows requestServerJson step for step but hands the callback getJsonArray instead of
	 * getJsonObject and does not log the reply body.
	 */
	private void requestServerJsonArray(final String action, final int method,
			final Map<String, String> params,
			final HttpResponseEntityCallBack<JSONArray> callBack) {
		if (TextUtils.isEmpty(action)) {
			callBack.onResponse(8, 0,
					-1, null, null);
			return;
		}
		interfaceDao.requetConfigUrl(action, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				if (TextUtils.isEmpty(url)) {
					callBack.onResponse(
							8, 0, -1,
							null, null);
				} else {
					url = resetUrl(url, params);
					String messageUrl = HttpParamsUtils.getRequestUrl(method,
							url, params);
					http.send(
							context,
							method == 0 ? HttpRequest.HttpMethod.GET
									: HttpRequest.HttpMethod.POST, messageUrl,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									int statecode = 5;
									if (responseInfo == null
											|| TextUtils
													.isEmpty(responseInfo.result)) {
										callBack.onResponse(statecode, 0, -1,
												null, null);
										return;
									}
									JSONMsg jsonMsg = new JSONMsg();
									try {
										JSONObject json = new JSONObject(
												responseInfo.result);
										jsonMsg.decode(json);
										if (jsonMsg.getCode() == 0) {
											statecode = 4;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										callBack.onResponse(statecode, 0,
												jsonMsg.getCode(),
												jsonMsg.getMsg(),
												jsonMsg.getJsonArray());
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									callBack.onResponse(
											3,
											0, -1, null, null);
								}
							});
				}
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(
						8, 0, -1,
						null, null);
			}
		});
	}

	/**
	 * 
	 * <br>
	 * 功 能：子类如果需要将重新从手机拼接数据就继承此方法 <br>
	 * 类 型：String <br>
	 * 输入参数：@param url<br>
	 * 输入参数：@param params<br>
	 */
	protected String resetUrl(String url, Map<String, String> params) {
		// The default returns the looked-up URL unchanged.
		return url;
	}

	/**
	 * 
	 * <br>
	 * 功 能：返回解析出来的String<br>
	 * 类 型：String <br>
	 * 输入参数：@param jsonobj<br>
	 * 输入参数：@param keyNmae<br>
	 */
	protected String decodeJsonString(JSONObject jsonobj, String keyNmae) {
		// Returns "" when the object is null, the key is absent or reading fails.
		String string = "";
		try {
			if (jsonobj != null && jsonobj.has(keyNmae)) {
				string = "" + jsonobj.getString(keyNmae);
			}
			// A JSON null is read as the text "null", so for {"a":null} the key "a" gives ""
			// rather than "null".
			if (string.equals("null")) {
				string = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GoloLog.i("tag", "decodeJsonString keyName string==" + keyNmae + "=="
				+ string, null);

		return string;
	}

	protected long decodeJsonLong(JSONObject jsonobj, String keyNmae) {
		// Stays 0 when the key is absent or its value cannot be read as a long.
		long l = 0;
		try {
			if (jsonobj != null && jsonobj.has(keyNmae)) {
				l = jsonobj.getLong(keyNmae);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GoloLog.i("tag", "decodeJsonString keyName string==" + keyNmae + "=="
				+ l, null);

		return l;
	}

	/**
	 * 
	 * <br>
	 * 功 能：解析JSonObject <br>
	 * 类 型：JSONObject <br>
	 * 输入参数：@param jsonobj<br>
	 * 输入参数：@param keyNmae<br>
	 */
	protected JSONObject decodeJsonObj(JSONObject jsonobj, String keyNmae) {
		// Null when the key is absent or its value is not an object.
		JSONObject mJSONObject = null;
		try {
			if (jsonobj != null && jsonobj.has(keyNmae)) {
				mJSONObject = jsonobj.getJSONObject(keyNmae);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSONObject;
	}

	/**
	 * 
	 * <br>
	 * 功 能：解析JsonArray <br>
	 * 类 型：JSONArray <br>
	 * 输入参数：@param jsonobj<br>
	 * 输入参数：@param jsonArray<br>
	 */
	protected JSONArray decodeJsonArray(JSONObject jsonobj, String jsonArray) {
		// Null when the key is absent or its value is not an array.
		JSONArray mJSONArray = null;

		try {
			if (jsonobj != null && jsonobj.has(jsonArray)) {
				mJSONArray = jsonobj.getJSONArray(jsonArray);
				GoloLog.i("tag", "OrderInter queryOrderServerRecord decodeJsonArray2="
						+ jsonArray + "///", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			return mJSONArray;
		}
	}

	/**
	 * 
	 * <br>
	 * 功 能：从本地 assets 读取文件
	 * <br>
	 * 类 型：返回文件中的json
	 * <br>
	 */
	public String readLocalJson(String filaName) {
		// Reads an assets file line by line and joins the lines with no separator, so line breaks
		// are dropped.
		StringBuilder sb = new StringBuilder();
		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(filaName)));
			String line = null;
			while ((line = bf.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// On a read error the text read so far is returned, which may be empty.
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

}
