/*
 * Wraps the wallet web calls of the app: balances, bill pages, expired packets, transfers, cash
 * recharge orders and the pay password. Most public methods first ask the inherited searchAction
 * for an endpoint URL. Only in its success callback do they build a parameter map, turn it into a
 * request URL with HttpParamsUtils and send it through the inherited http client. Each
 * RequestCallBack then parses the JSON body into model objects and reports to the caller's
 * callback as onResponse(state, second, code, msg, entity), or without the entity for the password
 * calls. The bill parsers choose a model class per row from its "channel" string, using the values
 * kept in the RED_TYPE_ and CASH_TYPE_ constants. No fields are kept between calls; the transfer
 * methods write their results back into the TransRed they were given.
 */
package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.interfaces.im.mine.model.AccountData;
import com.renvenix.golo3.interfaces.im.mine.model.CashRechangeCZEntiy;
import com.renvenix.golo3.interfaces.im.mine.model.RedCarOneEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedDefaultEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedDiagnosisEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedDignosEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedEmergencyEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedGoodsEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedJointActivationEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedPacketExchangeResult;
import com.renvenix.golo3.interfaces.im.mine.model.RedParent;
import com.renvenix.golo3.interfaces.im.mine.model.RedPathEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedRechargeEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedRechargeForRechangEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedRemoveEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedReportReplyEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedSoftwareEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTaoCanEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTransListItemEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTransferEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedVehicleConsultingEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedhongbaoRechargeEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits searchAction, the http client, the context and the decodeJsonString and decodeJsonArray
 * helpers from BaseInterface. Results come back only through callbacks, never as return values, so
 * every method here returns void and the caller waits for onResponse.
 */
public class RedEnvelopesInterfaces extends BaseInterface {
	
	/**
	 * Hands the context to BaseInterface, which keeps it for the http.send calls below; this class
	 * declares no instance fields of its own.
	 */
	public RedEnvelopesInterfaces(Context context) {
		super(context);
	}

	/**
	 * 我的信息
	 * @param callBack
	 */
	public void getAccount(final HttpResponseEntityCallBack<RedEnvelopesEntity> callBack) {
		// Resolves the red-packet sum endpoint first; if that lookup fails, the caller gets state
		// 3, code -1 and null msg and entity, and no HTTP request is made.
		searchAction(InterfaceConfig.MY_RED_PACKET_SUM,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						// GET request with an empty map; throughout this class mode 0 of
						// getRequestUrl is always paired with GET and mode 1 with POST, so a
						// change of method should change this argument too.
						String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
						
						http.send(context, HttpMethod.GET, requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										JSONMsg jsonMsg = new JSONMsg();
										// State starts at 5 so that a JSONException thrown while
										// reading malformed text leaves 5 in place when the
										// finally block reports to the caller.
										int state = 5;
										// The entity is created before parsing, so the caller
										// receives a non-null but empty RedEnvelopesEntity even
										// when the body fails to parse or carries no object
										// payload.
										RedEnvelopesEntity redee = new RedEnvelopesEntity();
										try {
											jsonMsg.decode(new JSONObject(res.result));
											Log.i("RED", res.result);
											JSONObject jsonObject = jsonMsg.getJsonObject();
											// An object payload lifts state to 4 and its amount is
											// copied as text, e.g. a payload {"amount":"12.50"}
											// ends with state 4 and amount "12.50"; no object
											// payload gives state 7 with the empty entity.
											if(jsonObject != null){
												redee.setAmount(decodeJsonString(jsonObject, "amount"));
												state = 4;
											}else{
												state = 7;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}finally{
											// Because the call sits in finally, each onSuccess
											// produces one callback whatever happened above; code
											// and msg are whatever JSONMsg had decoded before any
											// failure.
											callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), redee);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										Log.d("red_request", "getAccount request failed");
										// Transport failures report state 3 with code -1 and no
										// entity, and the library's error and message are only
										// logged by name, not forwarded.
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});

	}
	/**
	 * 账单
	 */
	public void getBill(final String page,final String size,final String status,final HttpResponseEntityCallBack<AccountData> callBack) {
		// Fetches one page of the red-packet bill; page, size and status go to the server
		// unchanged as strings, so validation of the values is left to the caller and the server.
		searchAction(InterfaceConfig.MY_RED_PACKET_BILL,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						// The same map feeds both the signed URL and the POST body below, so any
						// parameter added here reaches the server in both places.
						Map<String, String> params = new HashMap<String, String>();
						params.put("page", page);
						params.put("size", size);
						params.put("status", status);
						// Mode 1 with POST, as in every POST of this class; getRequestParams on
						// the next call turns the same map into the request body.
						String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						
						http.send(context, HttpMethod.POST, requestUrl,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										// code and msg keep -1 and null unless the top-level JSON
										// parses far enough to read them, and these are the values
										// the finally block forwards.
										int state = 5;
										int code = -1;
										String msg = null;
										// AccountData is always passed to the callback on this
										// path; its list is attached only once at least one array
										// element has been seen.
										AccountData accountData = new AccountData();
										List<RedParent> parent = new ArrayList<RedParent>();
										try {
											String json = res.result;
											Log.i("RED", res.result);
											// An empty body reports state 5 with an AccountData
											// whose list was never set, and code stays -1.
											if(StringUtils.isEmpty(json)) {
												state = 5;
											} else {
												JSONObject decodeObj = new JSONObject(json);
												// get throws JSONException when "data" is absent,
												// which jumps to the finally block before code is
												// read, so the caller sees state 5 and code -1.
												Object obj = decodeObj.get("data");
												JSONArray jsonData = null;
												
												// getInt throws when "code" is missing or not
												// numeric, ending the same way as a malformed body
												// with state 5.
												code = decodeObj.getInt("code");
												msg = decodeJsonString(decodeObj, "msg");
												// The payload is accepted in two shapes: an object
												// holding "sum" and "list", or the list itself as a
												// bare array; both end up in jsonData.
												if(obj instanceof JSONObject) {
													JSONObject tempObj = (JSONObject)obj;
													decodeJsonString(tempObj, "sum");	//sum
													jsonData = decodeJsonArray(tempObj, "list");
												} else if (obj instanceof JSONArray) {
													jsonData = (JSONArray)obj;
												} else {
													state = 5;
													// This return still runs the finally block, so a
													// "data" value that is neither object nor array,
													// such as a string or number, reaches the caller
													// with state 5.
													return;
												}
												// An empty or missing list leaves state at 5; only a
												// non-empty array reaches state 4, so an empty page
												// and a bad body share the same state here.
												if(jsonData == null || jsonData.length() <= 0) {
													state = 5;
												} else {
													// Each array element becomes at most one RedParent
													// whose channel string decides which typed entity is
													// filled; elements without a non-empty "channel" are
													// left out, so the result can be shorter than the
													// array.
													for (int i = 0; i < jsonData.length(); i++) {
														RedParent rp = new RedParent();
														JSONObject jso = jsonData.getJSONObject(i);
														if(jso.has("channel") && !TextUtils.isEmpty(jso.getString("channel"))){
															
															//支付1
															System.out.println(jso.getString("channel"));
															// Channel "1", the value of RED_TYPE_PATH, fills a
															// RedPathEntity: target, amount, trade_title and
															// created from the row, and trip details from the
															// nested "ext" object.
															if("1".equals(jso.getString("channel"))){
																rp.setChannel("1");
																RedPathEntity rpe = new RedPathEntity();
																// Every copy is guarded by has plus a non-empty
																// string check, so an absent or empty key leaves the
																// entity field at its default instead of throwing
																// and aborting the page.
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rpe.setTarget(jso.getString("target"));
																}
																//支付金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rpe.setAmount(jso.getString("amount"));
																}
																//抢红包类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rpe.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rpe.setCreated(jso.getString("created"));
																}
																//行程信息
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	// The server may send "ext" as an empty JSON array;
																	// its string form "[]" is tested first because
																	// getJSONObject would throw on an array and stop the
																	// whole page with state 5.
																	if(!jso.getString("ext").equals("[]")){
																		// Any other non-object ext, such as a non-empty
																		// array, still throws here; the rows already read
																		// stay in the attached list but the state stays 5.
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//行程sn号
																		if(jsonext.has("sn") && !TextUtils.isEmpty(jsonext.getString("sn"))){
																			rpe.setSn(jsonext.getString("sn"));
																		}
																		//起点
																		if(jsonext.has("from") && !TextUtils.isEmpty(jsonext.getString("from"))){
																			// The ext keys from and to are stored through
																			// setFrom and setDestination, and start and end
																			// through setStrStartTime and setStrEndTime, all as
																			// raw strings with no date parsing.
																			rpe.setFrom(jsonext.getString("from"));
																		}
																		//终点
																		if(jsonext.has("to") && !TextUtils.isEmpty(jsonext.getString("to"))){
																			rpe.setDestination(jsonext.getString("to"));
																		}
																		//开始时间	
																		if(jsonext.has("start") && !TextUtils.isEmpty(jsonext.getString("start"))){
																			// The trip values are kept exactly as sent, so any
																			// formatting of start and end for display happens
																			// outside this class.
																			rpe.setStrStartTime(jsonext.getString("start"));
																		}
																		//结束时间
																		if(jsonext.has("end") && !TextUtils.isEmpty(jsonext.getString("end"))){
																			rpe.setStrEndTime(jsonext.getString("end"));
																		}
																		//旅程tripid
																		if(jsonext.has("trip_id") && !TextUtils.isEmpty(jsonext.getString("trip_id"))){
																			rpe.setTrip_id(jsonext.getString("trip_id"));
																		}
																		//红包的图片连接
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rpe.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																// The entity is attached even when none of its
																// fields were set, so every channel "1" row carries
																// a non-null RedPathEntity.
																rp.setRedPathEntity(rpe);
																//充值2
															}else if ("2".equals(jso.getString("channel"))) {
																// Channel "2", the value of RED_TYPE_RECHARGE, fills
																// a RedRechargeEntity with amount, trade_title,
																// created and the order fields from ext.
																rp.setChannel("2");
																RedRechargeEntity rre = new RedRechargeEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rp.setTarget(jso.getString("target"));
																}
																//充值金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	// As in every branch, amount is kept as the server's
																	// text, e.g. "20.00" stays "20.00", and no numeric
																	// conversion is done here.
																	rre.setAmount(jso.getString("amount"));
																}
																//充值类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rre.setTrade_title(jso.getString("trade_title"));
																}
																//充值时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rre.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rre.setOrder_id(jsonext.getString("order_id"));
																		}
																		//充值套餐名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			// The ext "name" of a recharge row is stored through
																			// setSnstring, not a name setter, so readers of the
																			// entity must look there for it.
																			rre.setSnstring(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rre.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRechargeEntity(rre);
																//商品3
															}else if ("3".equals(jso.getString("channel"))) {
																// Channel "3", the value of RED_TYPE_GOODS, fills a
																// RedGoodsEntity; besides order_id, name and img,
																// the ext "type" is also kept.
																rp.setChannel("3");
																RedGoodsEntity rge = new RedGoodsEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rge.setTarget(jso.getString("target"));
																}
																//商品金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rge.setAmount(jso.getString("amount"));
																}
																//商品类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rge.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rge.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rge.setOrder_id(jsonext.getString("order_id"));
																		}
																		//商品名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			// The goods name from ext goes through
																			// setRed_name_js.
																			rge.setRed_name_js(jsonext.getString("name"));
																		}
																		//商品的图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rge.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			// The ext "type" is copied as text for the goods
																			// row, and no check is made on its value.
																			rge.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedGoodsEntity(rge);
																//套餐4
															}else if ("4".equals(jso.getString("channel"))) {
																// Channel "4", the value of RED_TYPE_TAOCAN, reads
																// the same keys as goods but stores the ext name
																// through setName_js on a RedTaoCanEntity.
																rp.setChannel("4");
																RedTaoCanEntity rtce = new RedTaoCanEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rtce.setTarget(jso.getString("target"));
																}
																//套餐金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rtce.setAmount(jso.getString("amount"));
																}
																//套餐类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rtce.setTrade_title(jso.getString("trade_title"));
																}
																//套餐支付时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rtce.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rtce.setOrder_id(jsonext.getString("order_id"));
																		}
																		//套餐名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			// The package name goes through setName_js, so code
																			// reading goods and package rows must use different
																			// getters for the same ext key.
																			rtce.setName_js(jsonext.getString("name"));
																		}
																		//套餐图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rtce.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rtce.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedTaoCanEntity(rtce);
																//软件5
															}else if ("5".equals(jso.getString("channel"))) {
																// Channel "5", the value of RED_TYPE_SOFTWARE, reads
																// only order_id and img from ext; a "name" sent
																// there is not copied.
																rp.setChannel("5");
																RedSoftwareEntity rsfe = new RedSoftwareEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rsfe.setTarget(jso.getString("target"));
																}
																//软件金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rsfe.setAmount(jso.getString("amount"));
																}
																//软件类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rsfe.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rsfe.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			// Only order_id and img are copied from a software
																			// row's ext, so its RedSoftwareEntity carries no
																			// name.
																			rsfe.setOrder_id(jsonext.getString("order_id"));
																		}
																		//软件图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rsfe.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedSoftwareEntity(rsfe);
																//删除6
															}else if ("6".equals(jso.getString("channel"))) {
																// Channel "6", the value of RED_TYPE_REMOVE, fills a
																// RedRemoveEntity and stores the ext name through
																// setRe_name.
																rp.setChannel("6");
																RedRemoveEntity rree = new RedRemoveEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//删除金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//删除类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}	
																		//删除名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			// The ext name of a channel "6" row goes through
																			// setRe_name, unlike the setName used by channels
																			// 11, 12 and 16.
																			rree.setRe_name(jsonext.getString("name"));
																		}
																		//删除图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedRemoveEntity(rree);
																//诊断12
															}else if ("12".equals(jso.getString("channel"))) {
																// Channel "12", the value of RED_TYPE_DIAGNOSIS,
																// fills a RedDiagnosisEntity from order_id, name and
																// img in ext.
																rp.setChannel("12");
																RedDiagnosisEntity rree = new RedDiagnosisEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//诊断金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//诊断类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}
																		//名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedDiagnosisEntity(rree);
																//诊断8
															}else if ("8".equals(jso.getString("channel"))) {
																// Channel "8", the value of RED_TYPE_DIGNOS, reads
																// the widest ext set of the order-style rows:
																// besides order_id, name and img it keeps url,
																// postid, rid and sn.
																rp.setChannel("8");
																RedDignosEntity rde = new RedDignosEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rde.setTarget(jso.getString("target"));
																}
																//诊断金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rde.setAmount(jso.getString("amount"));
																}
																//诊断类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rde.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rde.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rde.setOrder_id(jsonext.getString("order_id"));
																		}
																		//名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rde.setName(jsonext.getString("name"));
																		}
																		//图标
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rde.setImg_url(jsonext.getString("img"));
																		}
																		//总部连接
																		if(jsonext.has("url") && !TextUtils.isEmpty(jsonext.getString("url"))){
																			// url, postid, rid and sn are read from ext only for
																			// channels "8" and "14" in this method, with sn also
																			// read by "1" and "15".
																			rde.setUrl(jsonext.getString("url"));
																		}
																		//postid
																		if(jsonext.has("postid") && !TextUtils.isEmpty(jsonext.getString("postid"))){
																			rde.setPostid(jsonext.getString("postid"));
																		}
																		//rid号
																		if(jsonext.has("rid") && !TextUtils.isEmpty(jsonext.getString("rid"))){
																			rde.setRid(jsonext.getString("rid"));
																		}
																		//sn号
																		if(jsonext.has("sn") && !TextUtils.isEmpty(jsonext.getString("sn"))){
																			rde.setSn(jsonext.getString("sn"));
																		}
																	}
																}
																rp.setRedDignosEntity(rde);
																//举报回复14
															}else if ("14".equals(jso.getString("channel"))) {
																// Channel "14", the value of RED_TYPE_TJBG, has no
																// order_id; it reads name, url, postid, rid, img and
																// type from ext.
																rp.setChannel("14");
																RedReportReplyEntity rree = new RedReportReplyEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			// The report-reply row copies the same link fields
																			// as channel "8", so code that opens a post can
																			// treat both entities alike.
																			rree.setName(jsonext.getString("name"));
																		}
																		//连接地址
																		if(jsonext.has("url") && !TextUtils.isEmpty(jsonext.getString("url"))){
																			rree.setUrl(jsonext.getString("url"));
																		}
																		//postid
																		if(jsonext.has("postid") && !TextUtils.isEmpty(jsonext.getString("postid"))){
																			rree.setPostid(jsonext.getString("postid"));
																		}
																		//rid号
																		if(jsonext.has("rid") && !TextUtils.isEmpty(jsonext.getString("rid"))){
																			rree.setRid(jsonext.getString("rid"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rree.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedReportReplyEntity(rree);
																//车辆咨询13
															}else if ("13".equals(jso.getString("channel"))) {
																// Channel "13", the value of RED_TYPE_VC, fills a
																// RedVehicleConsultingEntity and takes only post_id,
																// name and img from ext.
																rp.setChannel("13");
																RedVehicleConsultingEntity rree = new RedVehicleConsultingEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//postid
																		if(jsonext.has("post_id") && !TextUtils.isEmpty(jsonext.getString("post_id"))){
																			// This branch reads "post_id" with an underscore,
																			// while channels "8" and "14" read "postid"; a
																			// server key change must be matched here separately.
																			rree.setPost_id(jsonext.getString("post_id"));
																		}
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedVehicleConsultingEntity(rree);
																//紧急救助11
															}else if ("11".equals(jso.getString("channel"))) {
																// Channel "11", the value of RED_TYPE_EMERGENCY,
																// fills a RedEmergencyEntity from order_id, name and
																// img in ext.
																rp.setChannel("11");
																RedEmergencyEntity rree = new RedEmergencyEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedEmergencyEntity(rree);
																//转账9
															}else if("9".equals(jso.getString("channel"))){
																// Channel "9", the value of RED_TYPE_TRANSFER, is
																// the only branch of this method that reads the
																// top-level "trade_no"; ext supplies comment, name,
																// img, nick_name, sex and car_logo_url.
																rp.setChannel("9");
																RedTransferEntity rtfe = new RedTransferEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rtfe.setTarget(jso.getString("target"));
																}
																//转账金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rtfe.setAmount(jso.getString("amount"));
																}
																//交易类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rtfe.setTrade_title(jso.getString("trade_title"));
																}
																//交易时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rtfe.setCreated(jso.getString("created"));
																}
																//transfer单号
																if(jso.has("trade_no") && !TextUtils.isEmpty(jso.getString("trade_no"))){
																	// For example a row
																	// {"channel":"9","amount":"5","trade_no":"T1","ext":{"nick_name":"A"}}
																	// yields a RedParent with channel "9" and a
																	// RedTransferEntity whose amount is "5", trade_no
																	// "T1" and Ni_Name "A".
																	rtfe.setTrade_no(jso.getString("trade_no"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//转账信息
																		if(jsonext.has("comment") && !TextUtils.isEmpty(jsonext.getString("comment"))){
																			rtfe.setComment(jsonext.getString("comment"));
																		}
																		//转账人姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rtfe.setTransferName(jsonext.getString("name"));
																		}
																		//转账头像
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			// Unlike the other branches, the image goes through
																			// setImg rather than setImg_url, and the nickname
																			// through setNi_Name.
																			rtfe.setImg(jsonext.getString("img"));
																		}
																		//转账人名字
																		if(jsonext.has("nick_name") && !TextUtils.isEmpty(jsonext.getString("nick_name"))){
																			rtfe.setNi_Name(jsonext.getString("nick_name"));
																		}
																		//性别
																		if(jsonext.has("sex") && !TextUtils.isEmpty(jsonext.getString("sex"))){
																			rtfe.setSex(jsonext.getString("sex"));
																		}
																		//车的logo
																		if(jsonext.has("car_logo_url") && !TextUtils.isEmpty(jsonext.getString("car_logo_url"))){
																			rtfe.setCar_logo_url(jsonext.getString("car_logo_url"));
																		}
																		
																	}
																}
																rp.setRedTransferEntity(rtfe);
																//车辆信息15
															}else if("15".equals(jso.getString("channel"))){
																// Channel "15", the value of RED_TYPE_CAR_ONE,
																// copies nine ext keys into a RedCarOneEntity,
																// keeping "data" and "date" as two separate fields.
																rp.setChannel("15");
																RedCarOneEntity rcoe = new RedCarOneEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rcoe.setTarget(jso.getString("target"));
																}
																//金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rcoe.setAmount(jso.getString("amount"));
																}
																//类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rcoe.setTrade_title(jso.getString("trade_title"));
																}
																//创建时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rcoe.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		// data, date, sn, type, data_type, rank_date, name,
																		// rank and img are each optional and copied as text
																		// in this fixed order.
																		if(jsonext.has("data") && !TextUtils.isEmpty(jsonext.getString("data"))){
																			rcoe.setData(jsonext.getString("data"));
																		}
																		if(jsonext.has("date") && !TextUtils.isEmpty(jsonext.getString("date"))){
																			rcoe.setDate(jsonext.getString("date"));
																		}
																		if(jsonext.has("sn") && !TextUtils.isEmpty(jsonext.getString("sn"))){
																			rcoe.setSn(jsonext.getString("sn"));
																		}
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rcoe.setType(jsonext.getString("type"));
																		}
																		if(jsonext.has("data_type") && !TextUtils.isEmpty(jsonext.getString("data_type"))){
																			rcoe.setData_type(jsonext.getString("data_type"));
																		}
																		if(jsonext.has("rank_date") && !TextUtils.isEmpty(jsonext.getString("rank_date"))){
																			rcoe.setRank_date(jsonext.getString("rank_date"));
																		}
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rcoe.setName(jsonext.getString("name"));
																		}
																		if(jsonext.has("rank") && !TextUtils.isEmpty(jsonext.getString("rank"))){
																			rcoe.setRank(jsonext.getString("rank"));
																		}
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rcoe.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedCarOneEntity(rcoe);
																//联合激活码16
															}else if ("16".equals(jso.getString("channel"))) {
																// Channel "16", the value of
																// RED_TYPE_JOINT_ACTIVATION, fills a
																// RedJointActivationEntity from the common order_id,
																// name and img keys.
																rp.setChannel("16");
																RedJointActivationEntity rree = new RedJointActivationEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//created
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedJointActivationEntity(rree);
															}else if ("18".equals(jso.getString("channel"))) {
																rp.setChannel("18");
																RedhongbaoRechargeEntity rree = new RedhongbaoRechargeEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																//金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																//类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																//created
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																		// is_package is stored through setType, so for this
																		// entity the type field holds the package flag as
																		// the server sent it.
																		if(jsonext.has("is_package") && !TextUtils.isEmpty(jsonext.getString("is_package"))){
																			rree.setType(jsonext.getString("is_package"));
																		}
																		if(jsonext.has("total_fee") && !TextUtils.isEmpty(jsonext.getString("total_fee"))){
																			rree.setHbAmount(jsonext.getString("total_fee"));
																		}
																		if(jsonext.has("award") && !TextUtils.isEmpty(jsonext.getString("award"))){
																			rree.setLittleAmount(jsonext.getString("award"));
																		}
																	}
																}
																rp.setRedhongbaoRechargeEntity(rree);
																//其他
															}else{
																// Any other non-empty channel, including values that
																// have no constant in this class, is tagged "def"
																// and stored as a RedDefaultEntity, so unknown rows
																// still appear in the list.
																rp.setChannel("def");
																RedDefaultEntity defaultEntity = new RedDefaultEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	defaultEntity.setTarget(jso.getString("target"));
																}
																//其他金额
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	defaultEntity.setAmount(jso.getString("amount"));
																}
																//其他类型
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	defaultEntity.setTrade_title(jso.getString("trade_title"));
																}
																
																//其他时间
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	defaultEntity.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			defaultEntity.setOrder_id(jsonext.getString("order_id"));
																		}
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			defaultEntity.setName(jsonext.getString("name"));
																		}
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			defaultEntity.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedDefaultEntity(defaultEntity);
															}
															// Only rows that passed the channel check reach this
															// add, one RedParent per row in array order.
															parent.add(rp);
														}
														// setDataList runs on every pass with the same list
														// object, so the list is attached as soon as the
														// array has one element, even if every row was
														// skipped for lacking a channel.
														accountData.setDataList(parent);
													}
													// State 4 is set only after the whole loop; a
													// JSONException in any row leaves 5, while the rows
													// read before it are already in the attached list.
													state = 4;
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}finally{
											// One callback carries the final state, the server
											// code and msg when they were read, and the
											// AccountData, on every path through onSuccess
											// including the early return.
											callBack.onResponse(state, 0, code, msg, accountData);
										}
									}
									@Override
									public void onFailure(HttpException error, String msg) {
										Log.d("red_request", "getBill request failed");
										// Transport failures report state 3, code -1 and no
										// AccountData; only the method name is logged.
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});
	}

	/**
	 * 获取未领取列表
	 * @param callBack
	 */
	public void getUnReadHongBaoList(final HttpResponseEntityCallBack<JSONArray> callBack) {
		// Fetches the not-yet-drawn red-packet list and hands the raw JSONArray to the caller
		// without mapping it into model classes.
		searchAction(InterfaceConfig.HONGBAO_UNDRAW_LIST,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						// Plain GET with an empty map, so the request differs from other GETs here
						// only in its endpoint.
						String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
						
						http.send(context, HttpMethod.GET, requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										String result = res.result;
										// An empty body reports state 5 straight away, without
										// touching JSONMsg.
										if(!TextUtils.isEmpty(result)){
											// Here state starts at 3, not 5: a body that parses
											// but carries a non-zero code, or one that fails to
											// parse, reports 3.
											int state = 3;
											JSONMsg jsonMsg = new JSONMsg();
											try {
												jsonMsg.decode(new JSONObject(result));
												// Only a server code of 0 lifts the state to 4.
												if(jsonMsg.getCode() == 0){
													if(jsonMsg.getCode() == 0){
														state = 4;
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}finally{
												// The array is taken straight from
												// JSONMsg.getJsonArray and passed whatever the
												// state, so the caller should check state before
												// using it.
												callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), jsonMsg.getJsonArray());
											}
										}else{
											callBack.onResponse(5, 0, -1, null, null);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										// Transport failures report state 3 with code -1 and no
										// array.
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});
	}
	
	/**
	 * Channel strings used by getBill; RED_TYPE_PATH through RED_TYPE_REMOVE and
	 * RED_TYPE_RED_RECHARGE match its branches, and the remaining RED_TYPE_ values are declared
	 * near the end of the class.
	 */
	public static final String RED_TYPE_PATH = "1";//普通
	public static final String RED_TYPE_RECHARGE = "2";//充值
	public static final String RED_TYPE_GOODS = "3";//商品
	public static final String RED_TYPE_TAOCAN = "4";//套餐
	public static final String RED_TYPE_SOFTWARE = "5";//软件
	public static final String RED_TYPE_REMOVE = "6";//删除
	/**
	 * "18" has a branch in getBill only; getExpiredList has none for it, so there such rows get
	 * the default entity.
	 */
	public static final String RED_TYPE_RED_RECHARGE = "18";//线上红包充值
	/*************************红包兑换*****8***************************/
	/**
	 * 用货币兑换红包
	 * @param hongbaoCount	兑换的红包数
	 * @param currency		货币
	 * @param callback	回调
	 */
	
	public void exchangeRedPacketByCurrency (final int hongbaoCount, final String currency, final HttpResponseEntityCallBack<RedPacketExchangeResult> callback){
		// Exchanges currency for red packets; unlike most methods here, a failed URL lookup
		// reports state 8 rather than 3.
		this.searchAction(InterfaceConfig.MY_RED_PACKET_EXCHANGE, new SearchCallBack(){

			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				// The count goes as decimal text, e.g. 5 becomes "5", while currency is passed as
				// given and may be null in the map.
				params.put("hongbao", String.valueOf(hongbaoCount));
				params.put("currency", currency);
				String realUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpMethod.POST, realUrl, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						GoloLog.v(res.result);
						RedPacketExchangeResult result = null;
						try {
							// fastjson maps the whole body onto RedPacketExchangeResult; any
							// exception is printed and swallowed, leaving result null.
							result = JSON.parseObject(res.result, RedPacketExchangeResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A null result, such as from an unparseable body, reports state 5 with
						// code -1 and no msg or entity.
						if(result == null){
							callback.onResponse(5, 0, -1, null, null);
							return;
						}
						// Otherwise state is 4 whatever code the server returned, so the caller
						// must read code and msg, which are also copied from the result.
						callback.onResponse(4, 0, result.getCode(), result.getMsg(), result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Here the library's exception code and message are forwarded, where the
						// other methods report -1 and no message.
						callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
						
					}
					
				});
			}

			@Override
			public void searchActionFaile() {
				// Lookup failure reports state 8, code -1 and no entity.
				callback.onResponse(8, 0, -1, null, null);
			}
			
		});
	}
	
	/*********************设置支付密码****************************************/

	/**
	 * 设置支付密码
	 * @param pw  新密码
	 * @param callBack	回调
	 */
	public void setPayPassword(final String pw , final HttpResponseCallBack callBack) {

		// The password is passed through MD5Util.MD5 before the lookup, and only that result is
		// posted, under the key "new_pwd".
		final String oldPWD = MD5Util.MD5(pw);
		searchAction(InterfaceConfig.MY_RED_PACKET_PWD, new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				// This is the only parameter, so the request carries no old password or code; the
				// server decides whether that is accepted.
				params.put("new_pwd", oldPWD);
				String requestUrl = HttpParamsUtils.getRequestUrl(
						1, url, params);

				http.send(context, HttpMethod.POST, requestUrl,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> res) {
								// State 4 is reached as soon as the body parses, regardless of the
								// server code, so the outcome has to be read from code and msg.
								int state = 3;
								JSONMsg jsonMsg = new JSONMsg();
								try {
									JSONObject jsonObj = new JSONObject(res.result);
									jsonMsg.decode(jsonObj);
									state = 4;
								} catch (JSONException e1) {
									e1.printStackTrace();
									// A body that is not JSON reports 5; code and msg then come
									// from an undecoded JSONMsg.
									state = 5;
								}finally{
									// Password calls use the four-argument onResponse, which
									// carries no entity.
									callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
								}
							}

							@Override
							public void onFailure(HttpException ex, String msg) {
								// Transport failure reports state 3 and code -1 with no message.
								callBack.onResponse(3, 0, -1, null);
							}
						});
			}
			
			@Override
			public void searchActionFaile() {
				// Lookup failure reports 8, matching the other password calls.
				callBack.onResponse(8, 0, -1, null);
			}
		});


	}
	
	/********************修改支付密码*****************************************/

	/**
	 * 修改支付密码
	 * @param pw 旧密码
	 * @param chpw  新密码
	 * @param callBack	回调
	 */
	public void modifyPayPassword(final String pw , final String chpw, final HttpResponseCallBack callBack) {

		// Both the old and the new password go through MD5Util.MD5 before the lookup and are
		// posted as old_pwd and new_pwd.
		final String oldPWD = MD5Util.MD5(pw);
		final String newPWD = MD5Util.MD5(chpw);
		searchAction(InterfaceConfig.MY_RED_PACKET_PWD, new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				// Both keys are always present in this overload; the four-argument version below
				// can leave old_pwd out.
				params.put("old_pwd", oldPWD);
				params.put("new_pwd", newPWD);
				String requestUrl = HttpParamsUtils.getRequestUrl(
						1, url, params);

				http.send(context, HttpMethod.POST, requestUrl,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> res) {
								int state = 3;
								JSONMsg jsonMsg = new JSONMsg();
								try {
									JSONObject jsonObj = new JSONObject(res.result);
									jsonMsg.decode(jsonObj);
									// As in setPayPassword, state 4 only says the reply parsed;
									// the server code decides whether the change took effect.
									state = 4;
								} catch (JSONException e1) {
									e1.printStackTrace();
									state = 5;
								}finally{
									callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
								}
							}

							@Override
							public void onFailure(HttpException ex, String msg) {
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
	
	/********************修改支付密码*****************************************/

		/**
		 * 修改支付密码
		 * @param pw 旧密码
		 * @param chpw  新密码
		 * @param verifyCode 验证码
		 * @param callBack	回调
		 */
		public void modifyPayPassword(final String pw,final String chpw,final String verifyCode,final HttpResponseCallBack callBack) {

			// Only the new password is transformed up front; the old password and the verification
			// code are both optional in this overload.
			final String newPWD = MD5Util.MD5(chpw);
			searchAction(InterfaceConfig.MY_RED_PACKET_PWD, new SearchCallBack() {
				
				@Override
				public void searchActionSuccess(String url) {
					Map<String, String> params = new HashMap<String, String>();
					// A null old password leaves old_pwd out of the map entirely, so the request
					// can be made with verify_code instead.
					if(pw != null){
						final String oldPWD = MD5Util.MD5(pw);
						params.put("old_pwd", oldPWD);
					}
					params.put("new_pwd", newPWD);
					// verify_code is sent as given, without MD5Util, and is left out when null.
					if(verifyCode != null){
						params.put("verify_code", verifyCode);
					}
					// Built from whichever of old_pwd, new_pwd and verify_code were added, so the
					// URL and body differ with the optional arguments.
					String requestUrl = HttpParamsUtils.getRequestUrl(
							1, url, params);

					http.send(context, HttpMethod.POST, requestUrl,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> res) {
									int state = 3;
									JSONMsg jsonMsg = new JSONMsg();
									try {
										JSONObject jsonObj = new JSONObject(res.result);
										jsonMsg.decode(jsonObj);
										// State 4 again depends only on the reply parsing, not on
										// the server code.
										state = 4;
									} catch (JSONException e1) {
										e1.printStackTrace();
										state = 5;
									}finally{
										callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
									}
								}

								@Override
								public void onFailure(HttpException ex, String msg) {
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
	
	/********************校验支付密码*****************************************/

		/**
		 * 校验支付密码
		 * @param callBack	回调
		 */
		public void checkPayPassword(final HttpResponseCallBack callBack) {

			// Posts to the same password endpoint as set and modify, but with no parameters; the
			// server's code and msg are what the caller reads.
			searchAction(InterfaceConfig.MY_RED_PACKET_PWD, new SearchCallBack() {
				
				@Override
				public void searchActionSuccess(String url) {
					// The empty map still goes through getRequestUrl and getRequestParams so the
					// request is built the same way as the others.
					Map<String, String> params = new HashMap<String, String>();
					
					String requestUrl = HttpParamsUtils.getRequestUrl(
							1, url, params);

					http.send(context, HttpMethod.POST, requestUrl,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> res) {
									int state = 3;
									JSONMsg jsonMsg = new JSONMsg();
									try {
										JSONObject jsonObj = new JSONObject(res.result);
										jsonMsg.decode(jsonObj);
										// The verdict is only in code and msg; state 4 just
										// confirms the reply was JSON.
										state = 4;
									} catch (JSONException e1) {
										e1.printStackTrace();
										state = 5;
									}finally{
										callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
									}
								}

								@Override
								public void onFailure(HttpException ex, String msg) {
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
		
	
	/*******************重置支付密码时发送短信************************************************/

		/**
		 * 重置支付密码
		 * @param callBack	回调
		 */
		public void messagePayPassword(final HttpResponseCallBack callBack) {
			
			// Posts an empty request to the reset endpoint; the caller learns from code and msg
			// whether it was accepted.
			searchAction(InterfaceConfig.MY_RED_PACKET_RESET_PWD, new SearchCallBack() {
				
				@Override
				public void searchActionSuccess(String url) {
					// No phone number or account is sent in the map.
					Map<String, String> params = new HashMap<String, String>();
					
					String requestUrl = HttpParamsUtils.getRequestUrl(
							1, url, params);

					http.send(context, HttpMethod.POST, requestUrl,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> res) {
									int state = 3;
									JSONMsg jsonMsg = new JSONMsg();
									try {
										JSONObject jsonObj = new JSONObject(res.result);
										jsonMsg.decode(jsonObj);
										// As with the other password calls, state 4 follows any
										// body that parses.
										state = 4;
									} catch (JSONException e1) {
										e1.printStackTrace();
										state = 5;
									}finally{
										callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg());
									}
								}

								@Override
								public void onFailure(HttpException ex, String msg) {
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
		
	/*************************************************************************/
	/**
	 * 红包转账  
	 * @param transRed 	转账对象
	 * @param callBack	转账回调
	 */
	
	public void hongbaoTransfer(final TransRed transRed,final HttpResponseEntityCallBack<TransRed> callBack){
		// The endpoint key is the literal "hongbao.transfer" rather than an InterfaceConfig
		// constant; a lookup failure reports state 3.
		searchAction("hongbao.transfer", new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("target", transRed.getTargetId());//转账人id
				params.put("amount", transRed.getAmount());//转账金额
				// The pay password is posted exactly as getPaypwd returns it, so any hashing has
				// to happen before this call, unlike cashTransfer which hashes itself.
				params.put("pay_pwd", transRed.getPaypwd());//支付密码
				params.put("comment", transRed.getComment());//转账信息
				// All four values are read from transRed as they are; a null comment or target
				// still enters the map as a null value.
				String req = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpMethod.POST,req, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> res) {

						int state = 3;
						JSONMsg jsonMsg = new JSONMsg();
						LogUtilMsg.e("hongbaoTransfer", res.result);
						try {
							jsonMsg.decode(new JSONObject(res.result));
							// State 4 as soon as the body parses; the server code is copied into
							// transRed so it travels with the returned object.
							state = 4;
							transRed.setStateCode(jsonMsg.getCode());
						
						} catch (JSONException e) {
							e.printStackTrace();
							state = 5;
						}finally{
							// The payload is read in finally, so it runs after both the parsed and
							// the failed branch; the null check covers replies with no object
							// payload.
							final JSONObject jsonObject = jsonMsg.getJsonObject();
							if(jsonObject != null){
								try {
									// getString returns the text "null" for a JSON null, so that
									// text and the empty string are both skipped; created and
									// trade_no are written into transRed itself.
									if(jsonObject.has("created") && !jsonObject.getString("created").equals("null") && !jsonObject.getString("created").equals("")){
										transRed.setTansDate(jsonObject.getString("created"));
									}
									if(jsonObject.has("trade_no") && !jsonObject.getString("trade_no").equals("null") && !jsonObject.getString("trade_no").equals("")){
										transRed.setTranscode(jsonObject.getString("trade_no"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// The same TransRed passed in comes back, now holding the state code
							// and, when sent, the date and trade number.
							callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), transRed);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						// Transport failure forwards the library message but no entity.
						callBack.onResponse(3, 0, -1, msg, null);
					}
				});
			}
			
			@Override
			public void searchActionFaile() {

				// Lookup failure reports 3 with no message.
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	/*************************转账列表*****8***************************/
	/**
	 * 获取转账列表
	 * @param page 
	 * @param size
	 * @param channel
	 * @param callBack
	 */
	
	public void getTransferList(final String page,final String size,final String channel,final HttpResponseEntityCallBack<List<RedTransListItemEntity>> callBack){
		String interfaceStr="";
		// The channel picks the endpoint before any lookup: "2" uses the cash bill and "9" the
		// red-packet bill; anything else, null included, reports state 8 at once with an
		// explanatory msg and sends nothing.
		if("2".equals(channel)){
			interfaceStr=InterfaceConfig.MY_CASH_BANK_BILL;
		}else if("9".equals(channel)){
			interfaceStr=InterfaceConfig.MY_RED_PACKET_BILL;
		}else{
			callBack.onResponse(8, 0, -1, "params channel is unknown", null);
			return;
		}
		
		// interfaceStr is one of the two bill endpoints at this point, because every other channel
		// returned above.
		searchAction(interfaceStr,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						// channel is sent as a parameter along with page and size.
						params.put("channel", channel);
						params.put("page", page);
						params.put("size", size);
						String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						
						http.send(context, HttpMethod.POST, requestUrl,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										// The entity passed to the callback is the flat list,
										// never null, even when no row was read.
										int state = 5;
										int code = -1;
										String msg = null;
										AccountData accountData = new AccountData();
										List<RedTransListItemEntity> parent = new ArrayList<RedTransListItemEntity>();
										try {
											String json = res.result;
											// An empty body leaves state 5 and the empty list.
											if(StringUtils.isEmpty(json)) {
												state = 5;
											} else {
												JSONObject decodeObj = new JSONObject(json);
												Object obj = decodeObj.get("data");
												JSONArray jsonData = null;
												
												code = decodeObj.getInt("code");
												msg = decodeJsonString(decodeObj, "msg");
												
												if(obj instanceof JSONObject) {
													JSONObject tempObj = (JSONObject)obj;
													decodeJsonString(tempObj, "sum");	//sum
													jsonData = decodeJsonArray(tempObj, "list");
												} else if (obj instanceof JSONArray) {
													jsonData = (JSONArray)obj;
												} else {
													state = 5;
													return;
												}
												
												if(jsonData == null || jsonData.length() <= 0) {
													// An empty or missing list reports 7 here, where
													// getBill reports 5 for the same case.
													state = 7;
												} else {
													// Rows are read in array order, and each kept row
													// adds one RedTransListItemEntity.
													for (int i = 0; i < jsonData.length(); i++) {
														JSONObject jso = jsonData.getJSONObject(i);
														
														RedTransListItemEntity rtlitem = new RedTransListItemEntity();
														// A row needs a non-empty channel to be kept, but
														// the channel value itself is neither compared nor
														// stored.
														if(jso.has("channel") && !TextUtils.isEmpty(jso.getString("channel"))){
															//目标id
															if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																// target, amount and created map to red_user_id,
																// red_price and red_date_time.
																rtlitem.setRed_user_id(jso.getString("target"));
															}
															//金额
															if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																rtlitem.setRed_price(jso.getString("amount"));
															}
															//created
															if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																rtlitem.setRed_date_time(jso.getString("created"));
															}
															//ext
															if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																if(!jso.getString("ext").equals("[]")){
																	// The same "[]" test as in getBill protects
																	// getJSONObject from an empty-array ext.
																	JSONObject jsonext = jso.getJSONObject("ext");	
																	//name
																	if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																		// The ext name goes to red_signature and nick_name
																		// to red_rename; img, car_logo_url and sex follow
																		// below.
																		rtlitem.setRed_signature(jsonext.getString("name"));
																	}
																	//nikename
																	if(jsonext.has("nick_name") && !TextUtils.isEmpty(jsonext.getString("nick_name"))){
																		rtlitem.setRed_rename(jsonext.getString("nick_name"));
																	}
																	//face_url
																	if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																		rtlitem.setRed_face_url(jsonext.getString("img"));
																	}
																	//car_logo_url
																	if(jsonext.has("car_logo_url") && !TextUtils.isEmpty(jsonext.getString("car_logo_url"))){
																		rtlitem.setRed_car_url(jsonext.getString("car_logo_url"));
																	}
																	//性别
																	if(jsonext.has("sex") && !TextUtils.isEmpty(jsonext.getString("sex"))){
																		rtlitem.setRed_sex(jsonext.getString("sex"));
																	}
																}
															}
															// Rows without a channel never reach this add.
															parent.add(rtlitem);
														}
													}
													// State 4 after the loop, even if every row was
													// skipped and the list is empty.
													state = 4;
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}finally{
											// One callback with state, code, msg and the list, on
											// every onSuccess path including the early return.
											callBack.onResponse(state, 0, code, msg, parent);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										// Transport failure reports 3 with no list.
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});
	
	}
	
	
	
	
	/*************************过期列表-*****8***************************/
	public void getExpiredList(final String page, final String size,
			final HttpResponseEntityCallBack<AccountData> callBack) {
		// Uses the same parsing skeleton as getBill for the expired-packet endpoint, with page and
		// size but no status parameter.
		searchAction(InterfaceConfig.MY_RED_EXPIRED_LIST,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("page", page);
						params.put("size", size);
						String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						
						http.send(context, HttpMethod.POST, requestUrl,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										// The initial values and the empty, missing and bad-data
										// outcomes match getBill: state 5 and code -1 until the
										// top level is read.
										int state = 5;
										int code = -1;
										String msg = null;
										AccountData accountData = new AccountData();
										List<RedParent> parent = new ArrayList<RedParent>();
										try {
											String json = res.result;
											if(StringUtils.isEmpty(json)) {
												state = 5;
											} else {
												JSONObject decodeObj = new JSONObject(json);
												Object obj = decodeObj.get("data");
												JSONArray jsonData = null;
												
												code = decodeObj.getInt("code");
												msg = decodeJsonString(decodeObj, "msg");
												// The object-or-array handling of "data" is the same
												// as in getBill, including the early return that
												// still triggers the callback.
												if(obj instanceof JSONObject) {
													JSONObject tempObj = (JSONObject)obj;
													decodeJsonString(tempObj, "sum");	//sum
													jsonData = decodeJsonArray(tempObj, "list");
												} else if (obj instanceof JSONArray) {
													jsonData = (JSONArray)obj;
												} else {
													state = 5;
													return;
												}
												// An empty or missing list reports state 5 here too.
												if(jsonData == null || jsonData.length() <= 0) {
													state = 5;
												} else {
													for (int i = 0; i < jsonData.length(); i++) {
														RedParent rp = new RedParent();
														JSONObject jso = jsonData.getJSONObject(i);
														// Rows without a non-empty channel are dropped, as
														// in getBill.
														if(jso.has("channel") && !TextUtils.isEmpty(jso.getString("channel"))){
															/*
															 * 	channel = 1    抢红包
															 *	channel = 2	   充值
															 *	channel = 3 	商品购买
															 *	channel = 4		套餐购买
															 *	channel = 5		软件购买
															 */
															
															//抢红包对象
															System.out.println(jso.getString("channel"));
															// Channel "1" reads the row's "id" rather than
															// "target" into the target field.
															if("1".equals(jso.getString("channel"))){
																rp.setChannel("1");
																RedPathEntity rpe = new RedPathEntity();
																if(jso.has("id") && !TextUtils.isEmpty(jso.getString("id"))){
																	rpe.setTarget(jso.getString("id"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rpe.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rpe.setTrade_title(jso.getString("trade_title"));
																}
																// The expiry time "expired" is stored through
																// setCreated, so for this list the created field
																// holds the expiry, not a creation time.
																if(jso.has("expired") && !TextUtils.isEmpty(jso.getString("expired"))){
																	rpe.setCreated(jso.getString("expired"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//sn行程号
																		if(jsonext.has("sn") && !TextUtils.isEmpty(jsonext.getString("sn"))){
																			rpe.setSn(jsonext.getString("sn"));
																		}
																		//起点
																		if(jsonext.has("from") && !TextUtils.isEmpty(jsonext.getString("from"))){
																			rpe.setFrom(jsonext.getString("from"));
																		}
																		//终点
																		if(jsonext.has("to") && !TextUtils.isEmpty(jsonext.getString("to"))){
																			rpe.setDestination(jsonext.getString("to"));
																		}
																		//开始时间	
																		if(jsonext.has("start") && !TextUtils.isEmpty(jsonext.getString("start"))){
																			rpe.setStrStartTime(jsonext.getString("start"));
																		}
																		//结束时间
																		if(jsonext.has("end") && !TextUtils.isEmpty(jsonext.getString("end"))){
																			rpe.setStrEndTime(jsonext.getString("end"));
																		}
																		//旅程tripid
																		if(jsonext.has("trip_id") && !TextUtils.isEmpty(jsonext.getString("trip_id"))){
																			rpe.setTrip_id(jsonext.getString("trip_id"));
																		}
																		//红包的图片连接
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rpe.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedPathEntity(rpe);
															}else if ("2".equals(jso.getString("channel"))) {
																rp.setChannel("2");
																RedRechargeEntity rre = new RedRechargeEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rp.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rre.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rre.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rre.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rre.setOrder_id(jsonext.getString("order_id"));
																		}
																		//充值套餐名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rre.setSnstring(jsonext.getString("name"));
																		}

																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rre.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRechargeEntity(rre);
															}else if ("3".equals(jso.getString("channel"))) {
																rp.setChannel("3");
																RedGoodsEntity rge = new RedGoodsEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rge.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rge.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rge.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rge.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rge.setOrder_id(jsonext.getString("order_id"));
																		}
																		//商品名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rge.setRed_name_js(jsonext.getString("name"));
																		}
																		//商品的图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rge.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rge.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedGoodsEntity(rge);
															}else if ("4".equals(jso.getString("channel"))) {
																rp.setChannel("4");
																RedTaoCanEntity rtce = new RedTaoCanEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rtce.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rtce.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rtce.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rtce.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rtce.setOrder_id(jsonext.getString("order_id"));
																		}
																		//套餐名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rtce.setName_js(jsonext.getString("name"));
																		}
																		//套餐图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rtce.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rtce.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedTaoCanEntity(rtce);
															}else if ("5".equals(jso.getString("channel"))) {
																rp.setChannel("5");
																RedSoftwareEntity rsfe = new RedSoftwareEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rsfe.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rsfe.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rsfe.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rsfe.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rsfe.setOrder_id(jsonext.getString("order_id"));
																		}
																		//软件图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rsfe.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedSoftwareEntity(rsfe);
															}else if ("6".equals(jso.getString("channel"))) {
																rp.setChannel("6");
																RedRemoveEntity rree = new RedRemoveEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}	
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setRe_name(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedRemoveEntity(rree);
															}else if ("12".equals(jso.getString("channel"))) {
																rp.setChannel("12");
																RedDiagnosisEntity rree = new RedDiagnosisEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}
																		//名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedDiagnosisEntity(rree);
															}else if ("14".equals(jso.getString("channel"))) {
																rp.setChannel("14");
																RedReportReplyEntity rree = new RedReportReplyEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//连接地址
																		if(jsonext.has("url") && !TextUtils.isEmpty(jsonext.getString("url"))){
																			rree.setUrl(jsonext.getString("url"));
																		}
																		//postid
																		if(jsonext.has("postid") && !TextUtils.isEmpty(jsonext.getString("postid"))){
																			rree.setPostid(jsonext.getString("postid"));
																		}
																		//rid号
																		if(jsonext.has("rid") && !TextUtils.isEmpty(jsonext.getString("rid"))){
																			rree.setRid(jsonext.getString("rid"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rree.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedReportReplyEntity(rree);
															}else if ("13".equals(jso.getString("channel"))) {
																rp.setChannel("13");
																RedVehicleConsultingEntity rree = new RedVehicleConsultingEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		//postid
																		if(jsonext.has("post_id") && !TextUtils.isEmpty(jsonext.getString("post_id"))){
																			rree.setPost_id(jsonext.getString("post_id"));
																		}
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedVehicleConsultingEntity(rree);
															}else if ("11".equals(jso.getString("channel"))) {
																rp.setChannel("11");
																RedEmergencyEntity rree = new RedEmergencyEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rree.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rree.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rree.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rree.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rree.setOrder_id(jsonext.getString("order_id"));
																		}
																		//姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rree.setName(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rree.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedEmergencyEntity(rree);
															}else if("9".equals(jso.getString("channel"))){
																rp.setChannel("9");
																RedTransferEntity rtfe = new RedTransferEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rtfe.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rtfe.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rtfe.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rtfe.setCreated(jso.getString("created"));
																}
																//transfer单号
																if(jso.has("trade_no") && !TextUtils.isEmpty(jso.getString("trade_no"))){
																	rtfe.setTrade_no(jso.getString("trade_no"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		if(jsonext.has("comment") && !TextUtils.isEmpty(jsonext.getString("comment"))){
																			rtfe.setComment(jsonext.getString("comment"));
																		}
																		//转账人姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rtfe.setTransferName(jsonext.getString("name"));
																		}
																		//转账头像
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rtfe.setImg(jsonext.getString("img"));
																		}
																		//转账人名字
																		if(jsonext.has("nick_name") && !TextUtils.isEmpty(jsonext.getString("nick_name"))){
																			rtfe.setNi_Name(jsonext.getString("nick_name"));
																		}
																		//性别
																		if(jsonext.has("sex") && !TextUtils.isEmpty(jsonext.getString("sex"))){
																			rtfe.setSex(jsonext.getString("sex"));
																		}
																		//车的logo
																		if(jsonext.has("car_logo_url") && !TextUtils.isEmpty(jsonext.getString("car_logo_url"))){
																			rtfe.setCar_logo_url(jsonext.getString("car_logo_url"));
																		}
																	}
																}
																rp.setRedTransferEntity(rtfe);
															}else if("15".equals(jso.getString("channel"))){
																rp.setChannel("15");
																RedCarOneEntity rcoe = new RedCarOneEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rcoe.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rcoe.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rcoe.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rcoe.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		if(jsonext.has("data") && !TextUtils.isEmpty(jsonext.getString("data"))){
																			rcoe.setData(jsonext.getString("data"));
																		}
																		if(jsonext.has("date") && !TextUtils.isEmpty(jsonext.getString("date"))){
																			rcoe.setDate(jsonext.getString("date"));
																		}
																		if(jsonext.has("sn") && !TextUtils.isEmpty(jsonext.getString("sn"))){
																			rcoe.setSn(jsonext.getString("sn"));
																		}
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rcoe.setType(jsonext.getString("type"));
																		}
																		if(jsonext.has("data_type") && !TextUtils.isEmpty(jsonext.getString("data_type"))){
																			rcoe.setData_type(jsonext.getString("data_type"));
																		}
																		if(jsonext.has("rank_date") && !TextUtils.isEmpty(jsonext.getString("rank_date"))){
																			rcoe.setRank_date(jsonext.getString("rank_date"));
																		}
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rcoe.setName(jsonext.getString("name"));
																		}
																		if(jsonext.has("rank") && !TextUtils.isEmpty(jsonext.getString("rank"))){
																			rcoe.setRank(jsonext.getString("rank"));
																		}
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rcoe.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedCarOneEntity(rcoe);
															}else{
																// With no branches for "8", "16" or "18", those rows
																// land in this default branch here, unlike in
																// getBill.
																rp.setChannel("def");
																RedDefaultEntity defaultEntity = new RedDefaultEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	defaultEntity.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	defaultEntity.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	defaultEntity.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	defaultEntity.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			defaultEntity.setOrder_id(jsonext.getString("order_id"));
																		}
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			defaultEntity.setName(jsonext.getString("name"));
																		}
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			defaultEntity.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedDefaultEntity(defaultEntity);
															}
															// Each row with a channel adds one RedParent, known
															// or not.
															parent.add(rp);
														}
														accountData.setDataList(parent);
													}
													// State 4 only after all rows parse; a failing row
													// leaves 5 with the earlier rows kept.
													state = 4;
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}finally{
											// One callback per onSuccess, with AccountData always
											// non-null.
											callBack.onResponse(state, 0, code, msg, accountData);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										Log.d("red_request", "getExpiredList request failed");
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});
	
	}
	
	/**
	 * 获取提现并转账账户
	 * @param callBack
	 */
	public void getCashAccount(final HttpResponseEntityCallBack<RedEnvelopesEntity> callBack) {
		// Reads the cash account balance with an empty POST; unlike getAccount, the entity stays
		// null unless an object payload is present.
		searchAction(InterfaceConfig.MY_CASH_BANK_ACCOUNT,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						// The map is empty, so only the endpoint distinguishes this request.
						final HashMap<String, String> params = new HashMap<String, String>();
						final String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						
						http.send(context, HttpMethod.POST, requestUrl,HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										int state = 5;
										JSONMsg jsonMsg = new JSONMsg();
										// null until a payload object is found, so the callback's
										// entity can be null even on state 4's neighbours 6 and 7.
										RedEnvelopesEntity redee = null;
										try {
											String json = res.result;
											jsonMsg.decode(new JSONObject(json));
											Log.d("redenve",json);
											JSONObject jsonObject = jsonMsg.getJsonObject();
											// An object payload gives state 4 and its amount as
											// text; no payload gives 7.
											if(jsonObject != null){
												redee = new RedEnvelopesEntity();
												redee.setAmount(decodeJsonString(jsonObject, "amount"));
												state = 4;
											} else {
												state = 7;
											}
										} catch (JSONException e) {
											e.printStackTrace();
											// A parse error reports 6 here, kept separate from the
											// 7 used for a missing payload.
											state = 6;
										}finally{
											callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), redee);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										// Transport failure forwards the library message with
										// state 3 and no entity.
										callBack.onResponse(3, 0, -1, msg, null);
									}
								});
					}
				});

	}
	
	/**
	 * 提现并转账
	 * @param callBack
	 */
	public void cashTransfer(final TransRed transRed,final HttpResponseEntityCallBack<TransRed> callBack) {
		// Transfers out of the cash account; lookup failure reports 3.
		searchAction(InterfaceConfig.MY_CASH_BANK_TRANSFER,new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0,-1, null, null);
					}
					
					@Override
					public void searchActionSuccess(String url) {
						// The pay password goes through MD5Util.MD5 inside the lookup callback, so
						// it is computed only once the URL is known.
						final	String oldPWD = MD5Util.MD5(transRed.getPaypwd());
						final HashMap<String, String> params = new HashMap<String, String>();
						params.put("target", transRed.getTargetId());//转账人id
						params.put("amount", transRed.getAmount());//转账金额
						// The transformed password is posted as pay_pwd, next to target, amount
						// and comment taken from transRed as they are.
						params.put("pay_pwd", oldPWD);//支付密码
						params.put("comment", transRed.getComment());//转账信息
						final String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						
						http.send(context, HttpMethod.POST, requestUrl,HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										int state = 3;
										JSONMsg jsonMsg = new JSONMsg();
										try {
											String json = res.result;
											jsonMsg.decode(new JSONObject(json));
											// State 4 follows any body that parses; unlike
											// hongbaoTransfer, the server code is not copied into
											// transRed.
											state = 4;
										} catch (JSONException e) {
											e.printStackTrace();
											state = 5;
										}finally{
											// The payload is read after both branches, with a null
											// check for replies that carry none.
											final JSONObject jsonObject = jsonMsg.getJsonObject();
											if(jsonObject != null){
												try {
													// The text "null" and the empty string are skipped
													// for created and trade_no, which are written into
													// transRed.
													if(jsonObject.has("created") && !jsonObject.getString("created").equals("null") && !jsonObject.getString("created").equals("")){
														transRed.setTansDate(jsonObject.getString("created"));
													}
													if(jsonObject.has("trade_no") && !jsonObject.getString("trade_no").equals("null") && !jsonObject.getString("trade_no").equals("")){
														transRed.setTranscode(jsonObject.getString("trade_no"));
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											// The caller gets back the same TransRed it passed in.
											callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), transRed);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										// Transport failure forwards the message but no entity.
										callBack.onResponse(3, 0, -1, msg, null);
									}
								});
					}
				});

	}
	
	/**
	 * 提现充值金额和支付链接
	 * @param callBack
	 */
	public void cashTransferCZ(final String amount,final HttpResponseEntityCallBack<CashRechangeCZEntiy> callBack) {
		// Creates a recharge order for the given amount and returns its order id, return URI and
		// pay URL.
		searchAction(InterfaceConfig.MY_CASH_ORDER_RECHARGE,new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0,-1, null, null);
					}
					
					@Override
					public void searchActionSuccess(String url) {
						final HashMap<String, String> params = new HashMap<String, String>();
						// amount is the only parameter and is sent as given.
						params.put("amount",amount);
						final String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						http.send(context, HttpMethod.POST, requestUrl,HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										int state = 3;
										JSONMsg jsonMsg = new JSONMsg();
										// The entity exists on every onSuccess path, so missing
										// values show up as unset fields, not as a null entity.
										CashRechangeCZEntiy cashcz = new CashRechangeCZEntiy();
										try {
											String json = res.result;
											jsonMsg.decode(new JSONObject(json));
											// State 4 once the body parses, whatever the server
											// code; 5 if it does not.
											state = 4;
										} catch (JSONException e) {
											e.printStackTrace();
											state = 5;
										}finally{
											// The payload is read after both branches; with none,
											// the entity stays empty.
											final JSONObject jsonObject = jsonMsg.getJsonObject();
											if(jsonObject != null){
												try {
													// The same "null" and empty-string filter as the
													// transfer calls; each of order_id, back_uri and
													// pay_url is optional.
													if(jsonObject.has("order_id") && !jsonObject.getString("order_id").equals("null") && !jsonObject.getString("order_id").equals("")){
														cashcz.setOrder_id(jsonObject.getString("order_id"));
													}
													if(jsonObject.has("back_uri") && !jsonObject.getString("back_uri").equals("null") && !jsonObject.getString("back_uri").equals("")){
														cashcz.setBack_uri(jsonObject.getString("back_uri"));
													}
													if(jsonObject.has("pay_url") && !jsonObject.getString("pay_url").equals("null") && !jsonObject.getString("pay_url").equals("")){
														cashcz.setPay_url(jsonObject.getString("pay_url"));
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											// One callback with state, code, msg and the order
											// entity.
											callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), cashcz);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										callBack.onResponse(3, 0, -1, msg, null);
									}
								});
					}
				});

	}
	
	/**
	 * 银行卡到现金交易
	 */
	public void crashTrans(final TransRed transRed,final HttpResponseEntityCallBack<TransRed> callBack) {			
		// A null transRed makes the call do nothing: no lookup, no request and no callback.
		if(transRed != null){
			searchAction(InterfaceConfig.BANK_ACCOUNT_TRANS,new SearchCallBack() {
						@Override
						public void searchActionFaile() {
							// Lookup failure reports 8 with -1 as the second argument, where most
							// other calls pass 0.
							callBack.onResponse(8, -1,-1, null, null);
						}
						@Override
						public void searchActionSuccess(String url) {
							final HashMap<String, String> params = new HashMap<String, String>();
							// target and amount are sent as given.
							params.put("target", transRed.getTargetId());
							params.put("amount", transRed.getAmount());
							// pay_pwd is posted as given, without MD5Util.
							params.put("pay_pwd", transRed.getPaypwd());
							final String req = HttpParamsUtils.getRequestUrl(1, url, params);
							http.send(context, HttpMethod.POST, req,
									HttpParamsUtils.getRequestParams(params),
									new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> res) {
											try {
												// new JSONObject either returns an object or throws,
												// so the parse error path is the catch below.
												JSONObject jobj = new JSONObject(res.result);
												if(jobj != null){
													JSONMsg jsonMsg = new JSONMsg();
													jsonMsg.decode(jobj);
													// The server code goes into transRed's state code,
													// while the callback's own code argument is fixed at
													// 0.
													transRed.setStateCode(jsonMsg.getCode());
													JSONObject dataObj = jsonMsg.getJsonObject();
													// The date and trade number are read with
													// decodeJsonString from the payload object.
													transRed.setTansDate(decodeJsonString(dataObj, "created"));
													transRed.setTranscode(decodeJsonString(dataObj, "trade_no"));
													// State 4 with code 0 and no msg whenever the body
													// decodes; success on the server side has to be read
													// from transRed.
													callBack.onResponse(4, 0, 0, null, transRed);
												}else{
													callBack.onResponse(6, -1,0, null, null);
												}
											} catch (Exception e) {
												// The catch takes any Exception, including one
												// raised while reading the payload, and reports 6
												// with the exception message and no entity.
												e.printStackTrace();
												callBack.onResponse(6, -1,0, e.getMessage(), null);
											}											
										}
										@Override
										public void onFailure(HttpException error,String msg) {
											// Transport failure reports 3 with -1 as the second
											// argument and the library message.
											callBack.onResponse(3, -1,-1, msg, null);
										}
									});
							}
						});
			
		}
		
	}
	/*************************提现并转账账单列表*****8***************************/
	/**
	 * 获取提现并转账账单列表
	 * @param page 
	 * @param size
	 * @param status
	 * @param callBack
	 */
	
	public void getCashBill(final String page,final String size,final String status,final HttpResponseEntityCallBack<AccountData> callBack){
		// Cash-account bill page; its channel numbering follows CASH_TYPE_ rather than RED_TYPE_:
		// "1" recharge, "2" transfer, "4" goods, "5" package.
		searchAction(InterfaceConfig.MY_CASH_BANK_BILL,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("page", page);
						params.put("size", size);
						params.put("status", status);
						String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
						
						http.send(context, HttpMethod.POST, requestUrl,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										int state = 5;
										int code = -1;
										String msg = null;
										AccountData accountData = new AccountData();
										List<RedParent> parent = new ArrayList<RedParent>();
										try {
											String json = res.result;
											// An empty body, a "data" of another type and an empty
											// list all leave state 5, as in getBill.
											if(StringUtils.isEmpty(json)) {
												state = 5;
											} else {
												JSONObject decodeObj = new JSONObject(json);
												Object obj = decodeObj.get("data");
												JSONArray jsonData = null;
												
												code = decodeObj.getInt("code");
												msg = decodeJsonString(decodeObj, "msg");
												if(obj instanceof JSONObject) {
													JSONObject tempObj = (JSONObject)obj;
													decodeJsonString(tempObj, "sum");	//sum
													jsonData = decodeJsonArray(tempObj, "list");
												} else if (obj instanceof JSONArray) {
													jsonData = (JSONArray)obj;
												} else {
													state = 5;
													return;
												}
												// An empty or missing list reports state 5.
												if(jsonData == null || jsonData.length() <= 0) {
													state = 5;
												} else {
													for (int i = 0; i < jsonData.length(); i++) {
														RedParent rp = new RedParent();
														JSONObject jso = jsonData.getJSONObject(i);
														// Rows without a non-empty channel are dropped
														// before the channel is compared.
														if(jso.has("channel") && !TextUtils.isEmpty(jso.getString("channel"))){
															
															//充值1
															System.out.println(jso.getString("channel"));
															// Channel "1" here is CASH_TYPE_RECHARGE and fills a
															// RedRechargeEntity, whereas "1" in getBill is a
															// RED_TYPE_PATH row.
															if("1".equals(jso.getString("channel"))){
																rp.setChannel("1");
																RedRechargeEntity rre = new RedRechargeEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rp.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rre.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rre.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rre.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rre.setOrder_id(jsonext.getString("order_id"));
																		}
																		//充值套餐名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rre.setSnstring(jsonext.getString("name"));
																		}
																		//图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rre.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRechargeEntity(rre);
																//转账2
															}else if ("2".equals(jso.getString("channel"))) {
																rp.setChannel("2");
																RedTransferEntity rtfe = new RedTransferEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rtfe.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rtfe.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rtfe.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rtfe.setCreated(jso.getString("created"));
																}
																//transfer单号
																if(jso.has("trade_no") && !TextUtils.isEmpty(jso.getString("trade_no"))){
																	// The trade number is read only by this transfer
																	// branch in this method.
																	rtfe.setTrade_no(jso.getString("trade_no"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		if(jsonext.has("comment") && !TextUtils.isEmpty(jsonext.getString("comment"))){
																			rtfe.setComment(jsonext.getString("comment"));
																		}
																		//转账人姓名
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rtfe.setTransferName(jsonext.getString("name"));
																		}
																		//转账头像
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rtfe.setImg(jsonext.getString("img"));
																		}
																		//转账人名字
																		if(jsonext.has("nick_name") && !TextUtils.isEmpty(jsonext.getString("nick_name"))){
																			rtfe.setNi_Name(jsonext.getString("nick_name"));
																		}
																		//性别
																		if(jsonext.has("sex") && !TextUtils.isEmpty(jsonext.getString("sex"))){
																			rtfe.setSex(jsonext.getString("sex"));
																		}
																		//车的logo
																		if(jsonext.has("car_logo_url") && !TextUtils.isEmpty(jsonext.getString("car_logo_url"))){
																			rtfe.setCar_logo_url(jsonext.getString("car_logo_url"));
																		}
																	}
																}
																rp.setRedTransferEntity(rtfe);
																//商品4
															}else if ("4".equals(jso.getString("channel"))) {
																rp.setChannel("4");
																RedGoodsEntity rge = new RedGoodsEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rge.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rge.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rge.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rge.setCreated(jso.getString("created"));
																}
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rge.setOrder_id(jsonext.getString("order_id"));
																		}
																		//商品名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rge.setRed_name_js(jsonext.getString("name"));
																		}
																		//商品的图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rge.setImg_url(jsonext.getString("img"));
																		}
																		//类型
																		if(jsonext.has("type") && !TextUtils.isEmpty(jsonext.getString("type"))){
																			rge.setType(jsonext.getString("type"));
																		}
																	}
																}
																rp.setRedGoodsEntity(rge);
																//套餐5
															}else if ("5".equals(jso.getString("channel"))) {
																rp.setChannel("5");
																RedTaoCanEntity rtce = new RedTaoCanEntity();
																if(jso.has("target") && !TextUtils.isEmpty(jso.getString("target"))){
																	rtce.setTarget(jso.getString("target"));
																}
																if(jso.has("amount") && !TextUtils.isEmpty(jso.getString("amount"))){
																	rtce.setAmount(jso.getString("amount"));
																}
																if(jso.has("trade_title") && !TextUtils.isEmpty(jso.getString("trade_title"))){
																	rtce.setTrade_title(jso.getString("trade_title"));
																}
																if(jso.has("created") && !TextUtils.isEmpty(jso.getString("created"))){
																	rtce.setCreated(jso.getString("created"));
																}
																// Unlike the package branch of getBill, the ext
																// "type" is not read here.
																if(jso.has("ext") && !TextUtils.isEmpty(jso.getString("ext"))){
																	if(!jso.getString("ext").equals("[]")){
																		JSONObject jsonext = jso.getJSONObject("ext");	
																		//订单号
																		if(jsonext.has("order_id") && !TextUtils.isEmpty(jsonext.getString("order_id"))){
																			rtce.setOrder_id(jsonext.getString("order_id"));
																		}
																		//套餐名字
																		if(jsonext.has("name") && !TextUtils.isEmpty(jsonext.getString("name"))){
																			rtce.setName_js(jsonext.getString("name"));
																		}
																		//套餐图片
																		if(jsonext.has("img") && !TextUtils.isEmpty(jsonext.getString("img"))){
																			rtce.setImg_url(jsonext.getString("img"));
																		}
																	}
																}
																rp.setRedTaoCanEntity(rtce);
															}else{
																// Every other channel, CASH_TYPE_CASH "3" included,
																// is dropped instead of getting a default entity.
																rp = null;
															}
															// The null check keeps dropped rows out of the list.
															if(rp != null){
																parent.add(rp);
															}
														}
														// The same list object is attached on every pass, as
														// in getBill.
														accountData.setDataList(parent);
													}
													// State 4 once all rows parse, even if every row was
													// dropped.
													state = 4;
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}finally{
											// One callback per onSuccess, with AccountData always
											// non-null.
											callBack.onResponse(state, 0, code, msg, accountData);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});
	
	}
	/*************************消费充值 *****8***************************/
	/**
	 * 获取小计
	 * @param callBack
	 */
	public void getSubtotalAccount(final HttpResponseEntityCallBack<RedEnvelopesEntity> callBack) {
		// Fetches account statistics by GET and returns the consume, receive and expired totals as
		// text in one RedEnvelopesEntity.
		searchAction(InterfaceConfig.ACCOUNT_STAT,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						// Mode 0 with GET and an empty map; the built URL is logged before
						// sending.
						String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
						Log.i("getSubtotalAccount", requestUrl);
						http.send(context, HttpMethod.GET, requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										int state = 5;
										JSONMsg jsonMsg = new JSONMsg();
										// null unless an object payload is present, so states 5
										// and 7 arrive with no entity.
										RedEnvelopesEntity redee = null;
										try {
											jsonMsg.decode(new JSONObject(res.result));
											Log.i("RED", res.result);
											JSONObject jsonObject = jsonMsg.getJsonObject();
											if(jsonObject != null){
												redee = new RedEnvelopesEntity();
												// The three totals are copied as text, e.g. a
												// payload
												// {"consume":"3","receive":"10","expired":"1"} gives
												// those three strings and state 4.
												redee.setConsume(decodeJsonString(jsonObject, "consume"));
												redee.setReceive(decodeJsonString(jsonObject, "receive"));
												redee.setExpired(decodeJsonString(jsonObject, "expired"));
												state = 4;
											} else {
												state = 7;
											}
										}catch(Exception e){
											// This catch takes any Exception, so any failure while
											// parsing or copying ends with state 5 rather than
											// escaping the callback.
											e.printStackTrace();
										}finally{
											callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), redee);
										}
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										Log.d("red_request", "getSubtotalAccount request failed");
										callBack.onResponse(3, 0, -1, null, null);
									}
								});
					}
				});

	}
	
	
	/**
	 * Loads the list of change packages and maps each array element into a
	 * RedRechargeForRechangEntity.
	 */
	public void getRedChangePackage(final HttpResponseEntityCallBack<List<RedRechargeForRechangEntity>> callBack) {
		searchAction(InterfaceConfig.MY_RED_REDCHANGER_GOODS,
				new SearchCallBack() {
					@Override
					public void searchActionFaile() {
						// Lookup failure reports 8 with the fixed text "search url fail.".
						callBack.onResponse(8, 0, -1, "search url fail.", null);
					}
					@Override
					public void searchActionSuccess(String url) {
						Map<String, String> params = new HashMap<String, String>();
						// Plain GET with an empty map.
						String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
						http.send(context, HttpMethod.GET, requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> res) {
										// Starts at 3, so only a JSONException keeps the state
										// from reaching 4.
										int state = 3;
										JSONMsg jsonMsg = new JSONMsg();
										List<RedRechargeForRechangEntity> lists = new ArrayList<RedRechargeForRechangEntity>();
										try {
											jsonMsg.decode(new JSONObject(res.result));
											JSONArray jsonArray=jsonMsg.getJsonArray();
											// A missing array is not an error: the list stays
											// empty and state still reaches 4.
											if(jsonArray != null){
												for (int i = 0; i < jsonArray.length(); i++) {
													JSONObject rechangeObject=jsonArray.getJSONObject(i);
													RedRechargeForRechangEntity rrcInfo=new RedRechargeForRechangEntity();
													
													//这里have判断
													if(rechangeObject.has("product_id")  && !TextUtils.isEmpty(rechangeObject.getString("product_id"))){
														// Nine optional keys are copied as text, each only
														// when present and non-empty.
														rrcInfo.setProduct_id(rechangeObject.getString("product_id"));
													}
													if(rechangeObject.has("product_name")  && !TextUtils.isEmpty(rechangeObject.getString("product_name"))){
														rrcInfo.setProduct_name(rechangeObject.getString("product_name"));
													}
													if(rechangeObject.has("price")  && !TextUtils.isEmpty(rechangeObject.getString("price"))){
														rrcInfo.setPrice(rechangeObject.getString("price"));
													}
													if(rechangeObject.has("img_url")  && !TextUtils.isEmpty(rechangeObject.getString("img_url"))){
														rrcInfo.setImg_url(rechangeObject.getString("img_url"));
													}
													if(rechangeObject.has("rebate")  && !TextUtils.isEmpty(rechangeObject.getString("rebate"))){
														rrcInfo.setRebate(rechangeObject.getString("rebate"));
													}
													if(rechangeObject.has("product_subhead")  && !TextUtils.isEmpty(rechangeObject.getString("product_subhead"))){
														rrcInfo.setProduct_subhead(rechangeObject.getString("product_subhead"));
													}
													if(rechangeObject.has("market_price")  && !TextUtils.isEmpty(rechangeObject.getString("market_price"))){
														rrcInfo.setMarket_price(rechangeObject.getString("market_price"));
													}
													if(rechangeObject.has("currency")  && !TextUtils.isEmpty(rechangeObject.getString("currency"))){
														rrcInfo.setCurrency(rechangeObject.getString("currency"));
													}
													if(rechangeObject.has("rebate_limit")  && !TextUtils.isEmpty(rechangeObject.getString("rebate_limit"))){
														rrcInfo.setRebate_limit(rechangeObject.getString("rebate_limit"));
													}
													// Each element is added even if none of its keys
													// were present, so the list size equals the array
													// length.
													lists.add(rrcInfo);
												}
											}
											// State 4 is set after the loop, so a bad element
											// leaves 3 while earlier entries stay in the list
											// passed to the callback.
											state = 4;
										}catch(JSONException e){
											e.printStackTrace();
										}finally{
											// The list is never null on this path.
											callBack.onResponse(state, 0, jsonMsg.getCode(), jsonMsg.getMsg(), lists);
										}
									}
									@Override
									public void onFailure(HttpException httpException, String msg) {
										GoloLog.i("tag", "OrderIn evalute onFailure msg=" + msg, null);
										httpException.printStackTrace();
										// The failure message is wrapped in fixed text and braces,
										// e.g. "timeout" becomes "submit review fail.{timeout}".
										callBack.onResponse(3, 0, -1, "submit review fail.{" + msg + "}", null);
									}
								});
					}
				});

	}
	/**
	 * Cash bill channel values: getCashBill has branches for 1, 2, 4 and 5, while 3 has none and
	 * its rows are dropped.
	 */
	public static final String CASH_TYPE_RECHARGE = "1";	//充值
	public static final String CASH_TYPE_TRANSFER = "2";	//转账
	public static final String CASH_TYPE_CASH = "3";	//提现	
	public static final String CASH_TYPE_GOODS = "4";	//商品
	public static final String CASH_TYPE_TAOCAN = "5";	//套餐
	
	/**
	 * Further red-packet channel values matched in getBill; getExpiredList has branches for 9 and
	 * 11 through 15 but not for 16.
	 */
	public static final String RED_TYPE_TRANSFER = "9";
	public static final String RED_TYPE_EMERGENCY = "11";	//紧急救助
	public static final String RED_TYPE_DIAGNOSIS = "12";			//诊断
	public static final String RED_TYPE_VC = "13";//车辆咨询红包
	public static final String RED_TYPE_TJBG = "14";			//提交报告红包--用于查询账单类型
	public static final String RED_TYPE_CAR_ONE = "15";//车辆信息
	public static final String RED_TYPE_JOINT_ACTIVATION="16"; //联合激活码
	/**
	 * "8" has a branch in getBill; getExpiredList has none, so there these rows get the default
	 * entity.
	 */
	public static final String RED_TYPE_DIGNOS = "8";//云诊断	

}
