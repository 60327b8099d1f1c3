/*
 * Fetches emergency-contact categories and the contacts in one category from a server. Each public
 * method first resolves an endpoint key from InterfaceConfig to a base URL through searchAction.
 * Only after that succeeds does it add the caller's params and send an HTTP GET. The JSON reply is
 * decoded by JSONMsg, and each object in its array is copied field by field into a model object.
 * Results reach the caller through onResponse with code 4 on success and 3 on every failure path.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.model.EmgContactDetail;
import com.renvenix.golo3.interfaces.map.model.EmgContactType;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmergencyContactInterface extends BaseInterface {
	
	public EmergencyContactInterface(Context context) {
		super(context);
	}
	
	/**
	 * 获取紧急联系人分类信息
	 */	
	public void getEmgType(final Map<String, String> params,final HttpResponseEntityCallBack<List<EmgContactType>> callBack){
		searchAction(InterfaceConfig.GOLO_CAR_GET_EMERGENCY_TELEPHONE, new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				// Runs only inside the searchAction success callback, so the URL lookup always
				// finishes before the request is built.
				url = HttpParamsUtils.getRequestUrl(0, url, params);
				http.send(context, HttpRequest.HttpMethod.GET,
						url, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String message) {
								// A transport failure passes a null list, while parse failures
								// below pass a non-null list.
								callBack.onResponse(3, 0, 1, "",null);
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg msg = new JSONMsg();
								JSONObject jsonObject;
								// Starts at 4 and keeps that value only if the reply code is 0 and
								// the array has entries; every other path overwrites it with 3.
								int code = 4;
								List<EmgContactType> types = new ArrayList<EmgContactType>();
								try {
									jsonObject = new JSONObject(responseInfo.result);
									msg.decode(jsonObject);
									if (msg.getCode() == 0) {
										JSONArray array = msg.getJsonArray();
										// An empty or missing array is treated as a failure (code
										// 3), so a caller cannot tell "no categories" from an
										// error by the code alone.
										if (array != null && array.length() > 0) {
											for (int i = 0; i < array.length(); i++) {
												EmgContactType emgContactType = new EmgContactType();
												JSONObject contactObject = array.getJSONObject(i);
												// Null entries are skipped, so the list can be
												// shorter than the array.
												if (contactObject != null) {
													emgContactType.setId(decodeJsonString(contactObject,"id"));
													emgContactType.setName(decodeJsonString(contactObject,"name"));
													emgContactType.setImage_url(decodeJsonString(contactObject,"image_url"));
													emgContactType.setCreate_time(decodeJsonString(contactObject,"create_time"));
													types.add(emgContactType);
												}
											}
										}else {
											code = 3;
										}
									} else {
										code = 3;
									}

								} catch (Exception e) {
									e.printStackTrace();
									// Any exception, including a non-object array element, gives
									// code 3. Entries added before the exception stay in the list
									// that is passed on.
									code = 3;
								}finally {
									// Because this is in finally, each response triggers one
									// callback, even after an exception, and the list here is
									// never null.
									callBack.onResponse(code, 0,1, "", types);
								}
							}
						});
			}
			
			@Override
			public void searchActionFaile() {
				// If the endpoint cannot be resolved, no request is sent and the caller gets code
				// 3 with a null list.
				callBack.onResponse(3, 0, 1, "",null);
			}
		});
		
	}
	
	/**
	 * 获取紧急联系人分类某一类的联系人信息
	 */	
	public void getEmgDetail(final Map<String, String> params,final HttpResponseEntityCallBack<List<EmgContactDetail>> callBack){
		searchAction(InterfaceConfig.GOLO_CAR_GET_EMERGENCY_TELEPHONE_DETAIL, new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				url = HttpParamsUtils.getRequestUrl(0, url, params);
				http.send(context, HttpRequest.HttpMethod.GET,
						url, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String message) {
								callBack.onResponse(3, 0, 1, "",null);
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg msg = new JSONMsg();
								JSONObject jsonObject;
								int code = 4;
								List<EmgContactDetail> types = new ArrayList<EmgContactDetail>();
								try {
									jsonObject = new JSONObject(responseInfo.result);
									msg.decode(jsonObject);
									if (msg.getCode() == 0) {
										JSONArray array = msg.getJsonArray();
										// Unlike getEmgType, an empty array is accepted here: the
										// code stays 4 and the list is empty. Only a missing array
										// gives 3.
										if (array != null) {
											for (int i = 0; i < array.length(); i++) {
												JSONObject contactObject = array.getJSONObject(i);
												// Null entries are skipped here as well.
												if (contactObject != null) {
													EmgContactDetail emgContactType = new EmgContactDetail();
													emgContactType.setId(decodeJsonString(contactObject,"id"));
													emgContactType.setType_id(decodeJsonString(contactObject,"type_id"));
													emgContactType.setPhone_num(decodeJsonString(contactObject,"phone_num"));
													emgContactType.setName(decodeJsonString(contactObject,"name"));
													emgContactType.setImage_url(decodeJsonString(contactObject,"image_url"));
													types.add(emgContactType);
												}
											}
										}else {
											code = 3;
										}
									} else {
										code = 3;
									}

								} catch (Exception e) {
									e.printStackTrace();
									code = 3;
								}finally {
									// As in getEmgType, this callback fires exactly once per
									// reply, with a non-null and possibly partial list.
									callBack.onResponse(code, 0,1, "", types);
								}
							}
						});
			}
			
			@Override
			public void searchActionFaile() {
				// Lookup failure gives code 3 with a null list, matching the transport-failure
				// path.
				callBack.onResponse(3, 0, 1, "",null);
			}});
		
	}
}
