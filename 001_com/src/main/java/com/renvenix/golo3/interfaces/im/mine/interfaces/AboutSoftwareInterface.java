/*
 * Handles feedback listing, feedback submission, feedback attachment upload and latest-version
 * lookups against the server. Each public method first calls the inherited searchAction to turn a
 * config key into a URL. Only in searchActionSuccess does it build a parameter map, turn it into a
 * URL with HttpParamsUtils and send it through the shared http client. Each response is decoded
 * into a JSONMsg and reported through one callback that carries a status value, the server code
 * and message, and any parsed entity. Status 3 is used for transport failure, 4 for success and 5
 * or 6 for parse or server-code failure.
 */
package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.mine.model.FeedbackEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutSoftwareInterface extends BaseInterface {

	/**
	 * The context goes to BaseInterface, and each http.send below passes context as its first
	 * argument.
	 */
	public AboutSoftwareInterface(Context context) {
		super(context);
	}

	/**
	 * 获取意见反馈信息(分页)
	 * @param responseCallback 网络请求回调
	 */
	public void getFeedbacks(final String targetpage, final String pagesize, final String language,
							 final int id, final HttpResponseEntityCallBack<ArrayList<FeedbackEntity>> responseCallback) {
		// Nothing is sent until searchAction resolves CLIENT_FEEDBACK_SEARCH to a url; if the
		// lookup fails, searchActionFaile only reports status 8.
		searchAction(InterfaceConfig.CLIENT_FEEDBACK_SEARCH, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("lang", language);
				// The + "" concatenation turns a null targetpage or pagesize into the text "null"
				// instead of a null map value.
				params.put("targetpage", targetpage + "");
				params.put("pagesize", pagesize + "");
				// An id of -1 means no id filter; any other value, e.g. 12, adds id=12.
				if(id != -1){
					params.put("id", id + "");
				}
				// The same map builds the URL, here with flag 1, and is also sent as the POST body
				// via getRequestParams. checkUpdate instead passes 0 and sends a GET with no body.
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Status starts at 5 and becomes 4 only when decoding and parsing finish
						// without an exception. The finally block reports whichever value is set,
						// so the callback runs once per response, including after an error.
						int status = 5;
						JSONMsg jsonMsg = new JSONMsg();
						ArrayList<FeedbackEntity> feedbackEntities = null;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							JSONObject jsonObject = jsonMsg.getJsonObject();
							// A null payload leaves feedbackEntities null but still ends in status
							// 4. A payload without a usable feedback array gives an empty list
							// instead.
							if(jsonObject != null){
								feedbackEntities = new ArrayList<FeedbackEntity>();
								// The feedback key is skipped when it is missing, empty, or reads
								// as the text "null".
								if(jsonObject!=null && jsonObject.has("feedback") && jsonObject.getString("feedback") != null && !jsonObject.getString("feedback").equals("") && !jsonObject.getString("feedback").equals("null")){
									// If getJSONArray or a later getInt throws, the catch reports
									// status 5 together with the list as filled so far, which may
									// be empty or partial.
									JSONArray jsonArray = jsonObject.getJSONArray("feedback");
									for (int i = 0; i < jsonArray.length(); i++) {
										FeedbackEntity entity = new FeedbackEntity();
										JSONObject info = jsonArray.getJSONObject(i);
										// id, problem_type and status are copied whenever their
										// keys exist, and a non-numeric value throws. title,
										// create_time and content are copied only when they are
										// not empty or "null", so otherwise they keep the
										// FeedbackEntity defaults.
										if(info.has("id"))
											entity.setId(info.getInt("id"));
										if(info.has("problem_type"))
											entity.setType(info.getInt("problem_type"));
										if(info.has("title") && info.getString("title") != null && !info.getString("title").equals("") && !info.getString("title").equals("null")){
											entity.setTitle(info.getString("title"));
										}
										if(info.has("create_time") && info.getString("create_time") != null && !info.getString("create_time").equals("") && !info.getString("create_time").equals("null")){
											entity.setCreated(info.getString("create_time"));
										}
										if(info.has("status"))
											entity.setStatus(info.getInt("status"));
										if(info.has("content") && info.getString("content") != null && !info.getString("content").equals("") && !info.getString("content").equals("null")){
											entity.setContent(info.getString("content"));
										}
										// Every array element adds an entity, even when none of
										// its keys are present.
										feedbackEntities.add(entity);
									}
								}
							}
							status = 4;
						}catch (Exception e) {
							e.printStackTrace();
							status = 5;
						}finally{
							responseCallback.onResponse(status, 0, jsonMsg.getCode(), jsonMsg.getMsg(),feedbackEntities);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failure reports status 3 with server code -1 and no message or
						// data.
						responseCallback.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// Status 8 separates URL lookup failure from transport failure (3) in this method
				// and in addFeedback.
				responseCallback.onResponse(8, 0, -1, null, null);
			}
		});

	}

	/**
	 * 添加意见反馈
	 * @param responseCallback 网络请求回调
	 */
	public void addFeedback(final int problem_type, final String title,
			final String content, final String fback_file_id,
			final String language, final String phone_type,
			final String phone_sys_ver, final HttpResponseEntityCallBack<FeedbackEntity> responseCallback) {
		searchAction(InterfaceConfig.CLIENT_FEEDBACK_ADD, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("problem_type", problem_type + "");
				params.put("title", title);
				params.put("content", content);
				params.put("fback_file_id", fback_file_id);
				// project_id is fixed at "250" for every submission; callers cannot set it.
				params.put("project_id", "250");
				params.put("lang", language);
				params.put("phone_type", phone_type);
				params.put("phone_sys_ver", phone_sys_ver);
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int status = 5;
						JSONMsg jsonMsg = new JSONMsg();
						FeedbackEntity mFeedbackEntity = null;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							JSONObject jsonObject = jsonMsg.getJsonObject();
							if(jsonObject != null){
								// A feedback value that is not a JSON object makes getJSONObject
								// throw, so the callback gets status 5 and a null entity.
								if(jsonObject.has("feedback") && jsonObject.getString("feedback") != null && !jsonObject.getString("feedback").equals("")){
									mFeedbackEntity = new FeedbackEntity();
									JSONObject info = jsonObject.getJSONObject("feedback");
									if(info.has("id"))
										mFeedbackEntity.setId(info.getInt("id"));
									if(info.has("problem_type"))
										mFeedbackEntity.setType(info.getInt("problem_type"));
									if(info.has("title") && info.getString("title") != null && !info.getString("title").equals("") && !info.getString("title").equals("null")){
										mFeedbackEntity.setTitle(info.getString("title"));
									}
									if(info.has("create_time") && info.getString("create_time") != null && !info.getString("create_time").equals("") && !info.getString("create_time").equals("null")){
										mFeedbackEntity.setCreated(info.getString("create_time"));
									}
									if(info.has("status"))
										mFeedbackEntity.setStatus(info.getInt("status"));
									if(info.has("content") && info.getString("content") != null && !info.getString("content").equals("") && !info.getString("content").equals("null")){
										mFeedbackEntity.setContent(info.getString("content"));
									}
								}
							}
							// As in getFeedbacks, a null payload still gives status 4, here with a
							// null entity.
							status = 4;
						}catch (Exception e) {
							e.printStackTrace();
							status = 5;
						}finally{
							responseCallback.onResponse(status, 0, jsonMsg.getCode(), jsonMsg.getMsg(), mFeedbackEntity);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						responseCallback.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				responseCallback.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * 反馈文件上传
	 * @param fback_file_id ID
	 * @param responseCallback 网络请求回调
	 */
	public void uploadFeedbackFile(final String fback_file_id,
			final String pic1, final String pic2, final String pic3,
			final String pic4, final String pic5, final String pic6,
			final String file, final HttpResponseCallBack responseCallback){
		searchAction(InterfaceConfig.CLIENT_FEEDBACK_UPLOAD, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("fback_file_id", fback_file_id);
				url = HttpParamsUtils.getRequestUrl(1, url, params);
				// The map holding only fback_file_id builds the URL and also seeds the
				// RequestParams. The files below are then added to it as body parts.
				RequestParams requestParams = HttpParamsUtils.getRequestParams(params);
				// Each of pic1 to pic6 and file is attached under its own part name only when its
				// path is non-null and the file exists. Any file that is missing is left out
				// without notice, and the upload still runs, even with no files at all.
				if(pic1 != null){
					File file = new File(pic1);
					if(file.exists())
						requestParams.addBodyParameter("pic1", file);
				}
				if(pic2 != null){
					File file = new File(pic2);
					if(file.exists())
						requestParams.addBodyParameter("pic2", file);
				}
				if(pic3 != null){
					File file = new File(pic3);
					if(file.exists())
						requestParams.addBodyParameter("pic3", file);
				}
				if(pic4 != null){
					File file = new File(pic4);
					if(file.exists())
						requestParams.addBodyParameter("pic4", file);
				}
				if(pic5 != null){
					File file = new File(pic5);
					if(file.exists())
						requestParams.addBodyParameter("pic5", file);
				}
				if(pic6 != null){
					File file = new File(pic6);
					if(file.exists())
						requestParams.addBodyParameter("pic6", file);
				}
				if(file != null){
					// The separate name file1 is needed because file already names the String
					// parameter.
					File file1 = new File(file);
					if(file1.exists())
						requestParams.addBodyParameter("file", file1);
				}
				http.send(context, HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The starting 3 is always overwritten. The result is 4 whenever the body
						// parses as JSON, whatever server code it holds, and 5 on a JSONException.
						int status = 3;
						JSONMsg jsonMsg = new JSONMsg();
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							status = 4;
						} catch (JSONException e) {
							e.printStackTrace();
							status = 5;
						}finally{
							responseCallback.onResponse(status, 0, jsonMsg.getCode(), jsonMsg.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						responseCallback.onResponse(3, 0, -1, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// Here a lookup failure reports 3, the same as a transport failure, not the 8 used
				// by the feedback methods.
				responseCallback.onResponse(3, 0, -1, null);
			}
		});
	}

	/**
	 * 检查更新
	 *
	 */
	public void checkUpdate(final String vision_no, final String language,
			final String appId, final String is_test,
			final HttpResponseEntityCallBack<UpdateInfo> responseCallback) {
		searchAction(InterfaceConfig.VERSION_LATEST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("language", language);
				params.put("vision_no", vision_no);
				params.put("app_id", appId);
				params.put("is_test", is_test);
				// This is a GET: the parameters travel only in the URL built with flag 0, and send
				// gets no body.
				url = HttpParamsUtils.getRequestUrl(0, url, params);
				http.send(context, HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int status = 5;
						JSONMsg jsonMsg = new JSONMsg();
						UpdateInfo mUpdateInfo = null;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							// Success needs server code 0, and any other code gives status 6 with
							// no UpdateInfo. With code 0 and a null payload, status is 4 and the
							// entity is null.
							if(jsonMsg.getCode() == 0){
								JSONObject jsonObject = jsonMsg.getJsonObject();
								if(jsonObject != null){
									mUpdateInfo = new UpdateInfo();
									// getString throws if vision_no, remark or url is missing.
									// mUpdateInfo already exists by then, so the callback gets
									// status 6 with a partly filled UpdateInfo.
									mUpdateInfo.vision_no = jsonObject.getString("vision_no");
									mUpdateInfo.remark = jsonObject.getString("remark");
									mUpdateInfo.url = jsonObject.getString("url");
								}
								status = 4;
							}else{
								status = 6;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							status = 6;
						}finally{
							responseCallback.onResponse(status, 0, jsonMsg.getCode(), jsonMsg.getMsg(), mUpdateInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						responseCallback.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				responseCallback.onResponse(3, 0, -1, null, null);
			}
		});
	}


	/**
	 * 检查更新
	 *
	 */
	public void checkGoogleUpdate(final String vision_no,
			final String appId, final String is_test,
			final HttpResponseEntityCallBack<UpdateInfo> responseCallback) {
		// Same endpoint, request and parsing as checkUpdate, except that no language parameter is
		// sent.
		searchAction(InterfaceConfig.VERSION_LATEST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("vision_no", vision_no);
				params.put("app_id", appId);
				params.put("is_test", is_test);
				url = HttpParamsUtils.getRequestUrl(0, url, params);
				http.send(context, HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int status = 5;
						JSONMsg jsonMsg = new JSONMsg();
						UpdateInfo mUpdateInfo = null;
						try {
							jsonMsg.decode(new JSONObject(responseInfo.result));
							if(jsonMsg.getCode() == 0){
								JSONObject jsonObject = jsonMsg.getJsonObject();
								if(jsonObject != null){
									mUpdateInfo = new UpdateInfo();
									mUpdateInfo.vision_no = jsonObject.getString("vision_no");
									mUpdateInfo.remark = jsonObject.getString("remark");
									mUpdateInfo.url = jsonObject.getString("url");
								}
								status = 4;
							}else{
								status = 6;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							status = 6;
						}finally{
							// The status rules match checkUpdate: 4 on code 0, 6 on another code
							// or a JSONException, and 5 only when another exception escapes.
							responseCallback.onResponse(status, 0, jsonMsg.getCode(), jsonMsg.getMsg(), mUpdateInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						responseCallback.onResponse(3, 0, -1, null, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				// A lookup failure reports 3 here, so callers cannot tell it apart from a
				// transport failure.
				responseCallback.onResponse(3, 0, -1, null, null);
			}
		});
	}
}
