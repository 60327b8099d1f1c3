/*
 * Sends three kinds of POST request: posting a comment or reply, submitting an attitude, and
 * fetching new messages. Each method first resolves its endpoint by key through searchAction. It
 * then builds the URL with HttpParamsUtils.getRequestUrl(1, url, params), posts the same params as
 * the body, decodes the reply with JSONMsg and reports through the caller's callback. The methods
 * differ in when they report status 4 and in which status they use for a failed lookup, so callers
 * must read each one's codes on their own terms.
 */
package com.renvenix.golo3.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论、回复服务
 * 新消息
 * 
 */
public class ReplyInterfaces extends BaseInterface {

	public ReplyInterfaces(Context context) {
		super(context);
	}

	/**
	 * 评论/回复
	 * 
	 * @param params
	 * @param callBack
	 */
	public void commentOrReply(final Map<String, String> params, final HttpResponseEntityCallBack<JSONObject> callBack) {
		searchAction(InterfaceConfig.EVENT_POST_COMMENT, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				// 获取请求地址
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								int status = 5;
								JSONObject jsonObject = null;
								JSONMsg mJSONMsg = new JSONMsg();
								try {
									mJSONMsg.decode(new JSONObject(responseInfo.result));
									jsonObject = mJSONMsg.getJsonObject();
									// Status 4 needs both a success code and a data object.
									// Otherwise the status stays 5, yet any data object that was
									// decoded is still passed along.
									if (mJSONMsg.getCode() == ServerReturnCode.SUCCESSFUL && jsonObject != null) {
										status = 4;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// Running in finally means the callback also fires after a
									// JSONException. In that case code and msg come from a JSONMsg
									// whose decode did not complete.
									callBack.onResponse(status, 0, mJSONMsg.getCode(), mJSONMsg.getMsg(), jsonObject);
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
				// Status 8 marks a failed endpoint lookup for this request.
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * 提交用户态度
	 * 
	 * @param params
	 * @param callBack
	 */
	public void sendAttitude(final Map<String, String> params, final HttpResponseCallBack callBack) {
		searchAction(InterfaceConfig.POST_ATTITUDE_ADD, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				// 获取请求地址
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

				// Unlike the other two requests, this send call is not given the context.
				http.send(HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The default is 3, the same status used for a network failure and a
						// failed lookup, so from the status alone a parse error or error code
						// looks like a network failure.
						int status = 3;
						JSONMsg mJSONMsg = new JSONMsg();
						try {
							mJSONMsg.decode(new JSONObject(responseInfo.result));
							if (mJSONMsg.getCode() == ServerReturnCode.SUCCESSFUL) {
								status = 4;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// This callback type takes no payload; only the status, code and msg
							// reach the caller.
							callBack.onResponse(status, 0, mJSONMsg.getCode(), mJSONMsg.getMsg());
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
				callBack.onResponse(3, 0, -1, null);
			}
        });
	}

	/**
	 * 获取新消息
	 * 
	 * @param params
	 * @param callBack
	 */
	public void getNewMsg(final Map<String, String> params, final HttpResponseEntityCallBack<JSONObject> callBack) {
		searchAction(InterfaceConfig.NEW_MSG, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				// 获取请求地址
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								int status = 5;
								JSONMsg mJSONMsg = new JSONMsg();
								try {
									mJSONMsg.decode(new JSONObject(responseInfo.result));
									// Status 4 is set as soon as the reply decodes, whatever its
									// code, so callers must check code before trusting the data
									// object.
									status = 4;
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									callBack.onResponse(status, 0, mJSONMsg.getCode(), mJSONMsg.getMsg(), mJSONMsg.getJsonObject());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Passes the library's failure text through unchanged, unlike the
								// other requests here.
								callBack.onResponse(3, 0, -1, msg, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				// A failed lookup reports status 8 with no message.
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

}
